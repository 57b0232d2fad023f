#!/usr/bin/env python3
"""A stand-in for the app's ad service, written for this project (Python 3 standard library only).

    python3 stubs/adservice/ad_service.py PORT [JSON file]

listens on 127.0.0.1:PORT. The JSON file (default: ads.json beside this script) is keyed by
package name; each entry holds the eight Check_ad_* values and "apps", the promoted apps
(app_name, package_name, app_icon). A POST to any path with the form field packagename answers
{"success":1,"data":[{the eight Check_ad_* values}],"apps":[...]}, or {"success":0} for a package
the file doesn't know. An app_icon without a scheme is a file under icons/ beside this script:
the reply turns it into an address on this server (as the request named it), and a GET of that address serves the file.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1])
JSON_FILE = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "ads.json")


class Handler(BaseHTTPRequestHandler):
    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        package = form.get("packagename", [""])[0]
        with open(JSON_FILE) as f:
            entry = json.load(f).get(package)
        if entry is None:
            reply = {"success": 0}
        else:
            apps = [dict(app) for app in entry.get("apps", [])]
            for app in apps:
                if "://" not in app["app_icon"]:
                    app["app_icon"] = "http://%s/%s" % (self.headers["Host"], app["app_icon"])
            data = {key: value for key, value in entry.items() if key.startswith("Check_ad_")}
            reply = {"success": 1, "data": [data], "apps": apps}
        self.send(200, "application/json", json.dumps(reply).encode())

    def do_GET(self):
        path = os.path.join(HERE, "icons", os.path.basename(self.path))
        if not self.path.startswith("/icons/") or not os.path.isfile(path):
            self.send(404, "text/plain", b"not found")
            return
        with open(path, "rb") as f:
            self.send(200, "image/png", f.read())


HTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
