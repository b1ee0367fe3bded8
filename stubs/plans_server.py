#!/usr/bin/env python3
"""Stand-in for the plans server that MainActivity asks (app.ireff.in), which can't be had here.

GET /IreffWeb/android?circle=..&service=.. answers with the JSON array of the plans in the data
file whose circle (with its spaces removed, as the app sends it) and service equal the query's;
an unknown pair gets [], another path 404. It listens on 127.0.0.1.

    python3 stubs/plans_server.py [port, 80 by default] [data file, stubs/plans.json by default]
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 80
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "plans.json")


class PlansHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/IreffWeb/android":
            self.send_error(404)
            return
        query = parse_qs(url.query)
        circle = query.get("circle", [None])[0]
        service = query.get("service", [None])[0]
        with open(DATA, encoding="utf-8") as data:
            plans = json.load(data)
        chosen = [plan for plan in plans
                  if str(plan.get("circle", "")).replace(" ", "") == circle and plan.get("service") == service]
        body = json.dumps(chosen).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), PlansHandler).serve_forever()
