#!/usr/bin/env python3
"""Stands in for the app's backend server, which can't be had here: checks the hash of POSTed requests
and answers app versions from a small table. Usage: python3 stubs/server.py PORT"""
import hashlib, json, pathlib, sys
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

STRINGS = ET.parse(pathlib.Path(__file__).parent.parent / "src/main/res/values/strings.xml").getroot()
KEY = next(s.text for s in STRINGS if s.get("name") == "hash_key")
VERSIONS = {"com.renlalia.energy.battery": (12, "https://example.com/battery.apk"),
            "com.renlalia.energy.cleaner": (4, "https://example.com/cleaner.apk")}


class Handler(BaseHTTPRequestHandler):
    def reply(self, body):
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        if body.get("hash") == hashlib.sha1(f"{body.get('deviceUUID')}-{KEY}".encode()).hexdigest():
            self.reply({"success": True})
        else:
            self.reply({"success": False, "error": "wrong hash"})

    def do_GET(self):
        url = urlsplit(self.path)
        name = parse_qs(url.query).get("package", [""])[0]
        if url.path != "/version":
            self.send_error(404)
        elif name in VERSIONS:
            version, link = VERSIONS[name]
            self.reply({"success": True, "package": name, "version": version, "url": link})
        else:
            self.reply({"success": False, "error": "unknown package"})


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
