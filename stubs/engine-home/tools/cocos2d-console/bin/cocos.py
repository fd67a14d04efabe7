#!/usr/bin/env python3
# Stand-in for the engine's cocos console: only "run -s PROJECT -p web", which serves PROJECT over HTTP.
import functools, http.server, os, sys


class Handler(http.server.SimpleHTTPRequestHandler):
	def log_message(self, *args):
		pass  # nobody may read stderr


def main(argv):
	opts = dict(zip(argv[1::2], argv[2::2]))
	if len(argv) != 5 or argv[0] != "run" or set(opts) != {"-s", "-p"} or opts["-p"] != "web":
		sys.stderr.write("usage: cocos.py run -s PROJECT -p web\n")
		return 2
	project = opts["-s"]
	if not os.path.isdir(project):
		sys.stderr.write("cocos.py: no such project folder: %s\n" % project)
		return 1
	handler = functools.partial(Handler, directory=project)
	try:
		server = http.server.ThreadingHTTPServer(("127.0.0.1", 8000), handler)
	except OSError:
		server = http.server.ThreadingHTTPServer(("127.0.0.1", 0), handler)
	print("Serving %s at http://127.0.0.1:%d/" % (project, server.server_address[1]), flush=True)
	try:
		server.serve_forever()
	except KeyboardInterrupt:
		pass
	return 0


if __name__ == "__main__":
	sys.exit(main(sys.argv[1:]))
