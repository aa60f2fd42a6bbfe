"""Tone server for runs: serves the files under stubs/tones/ and takes the app's event POSTs.

Usage: python3 stubs/tone_server.py [port]   (default port 8089, on 127.0.0.1)
"""
import os
import sys
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer

TONES_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "tones")


class ToneHandler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=TONES_DIR, **kwargs)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace")
        print("POST %s %s" % (self.path, body), flush=True)
        reply = b'{"ok":true}'
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(("127.0.0.1", port), ToneHandler)
    print("Tone server listening on http://127.0.0.1:%d/ serving %s" % (port, TONES_DIR),
          flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
