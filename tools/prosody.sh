#!/usr/bin/env bash
# The XMPP server for the tests: Debian's prosody. Its config, accounts, data and pid live in a folder made with
# mktemp -d (reachable by the prosody user wherever the project is cloned), noted in target/prosody/dir; its log is
# target/prosody/prosody.log.
#   tools/prosody.sh start USER:PASSWORD...   writes the config, registers the accounts, starts it; prints its port
#   tools/prosody.sh stop                     stops it by its pid and removes its folder
# Prosody refuses to run as root, so as root it runs as the `prosody` user (made by Debian's package).
set -euo pipefail
umask 022
top="$(cd "$(dirname "$0")/.." && pwd)/target/prosody"
as=()
if [ "$(id -u)" = 0 ]; then as=(runuser -u prosody --); fi

stop() {
  if [ -f "$top/dir" ]; then
    dir="$(cat "$top/dir")"
    if [ -f "$dir/data/prosody.pid" ]; then
      pid="$(cat "$dir/data/prosody.pid")"
      kill "$pid" 2>/dev/null || true
      for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    fi
    rm -rf "$dir" "$top/dir"
  fi
}
stop
if [ "${1:-}" = stop ]; then exit 0; fi
mkdir -p "$top"
dir="$(mktemp -d)"
echo "$dir" > "$top/dir"
mkdir "$dir/data"
if [ "$(id -u)" = 0 ]; then chown -R prosody: "$dir"; fi
port="$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')"
cat > "$dir/prosody.cfg.lua" <<EOF
data_path = "$dir/data"
pidfile = "$dir/data/prosody.pid"
log = { info = "*console" }
modules_enabled = { "roster", "saslauth", "disco", "ping", "posix" }
modules_disabled = { "tls", "s2s" }
c2s_ports = { $port }
c2s_interfaces = { "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
VirtualHost "localhost"
Component "conference.localhost" "muc"
  muc_room_locking = false
EOF
shift
for account in "$@"; do
  out="$("${as[@]}" prosodyctl --config "$dir/prosody.cfg.lua" register "${account%%:*}" localhost "${account#*:}" 2>&1)" ||
    { echo "prosodyctl register ${account%%:*}: $out" >&2; exit 1; }
done
"${as[@]}" prosody --config "$dir/prosody.cfg.lua" >"$top/prosody.log" 2>&1 </dev/null &
for _ in $(seq 100); do
  if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then echo "$port"; exit 0; fi
  sleep 0.1
done
echo "prosody did not open port $port:" >&2
cat "$top/prosody.log" >&2
exit 1
