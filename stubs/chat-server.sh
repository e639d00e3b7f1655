#!/bin/bash
# Stand-in for the app's chat server (Openfire at openfire.example): a real XMPP server, prosody,
# run on loopback with its own config in a fresh temp dir. Nothing under /etc is written.
#   stubs/chat-server.sh start          starts prosody on 127.0.0.1:5222 (virtual host openfire.example,
#                                       MUC conference.openfire.example, room locking off, plain auth
#                                       without TLS) and prints the config path
#   stubs/chat-server.sh stop CONFIG    stops the server started with CONFIG and removes its dir
# Accounts: prosodyctl --config CONFIG register USER openfire.example PASSWORD (stubs/server does this
# for each user it creates when -Dwinbei.chat.config=CONFIG is set).
set -e

start() {
    command -v prosody >/dev/null || { echo "prosody is not installed (apt-get install -y prosody)" >&2; exit 1; }
    if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
        echo "port 5222 is already in use" >&2; exit 1
    fi
    D=$(mktemp -d /tmp/chat-server.XXXXXX)
    mkdir -p "$D/data" "$D/certs"
    cat > "$D/prosody.cfg.lua" <<EOF
run_as_root = true
data_path = "$D/data"
certificates = "$D/certs"
pidfile = "$D/prosody.pid"
log = { { levels = { min = "info" }, to = "file", filename = "$D/prosody.log" } }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "disco", "roster", "saslauth", "ping" }
modules_disabled = { "s2s", "s2s_auth_certs", "offline" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"

VirtualHost "openfire.example"

Component "conference.openfire.example" "muc"
  muc_room_locking = false
  muc_room_default_history_length = 0
EOF
    nohup prosody --config "$D/prosody.cfg.lua" -F > "$D/prosody.out" 2>&1 &
    echo $! > "$D/process.pid"
    # ready when the port accepts and the pid file is written
    for i in $(seq 1 100); do
        if [ -s "$D/prosody.pid" ] && (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
            echo "$D/prosody.cfg.lua"
            return 0
        fi
        kill -0 "$(cat "$D/process.pid")" 2>/dev/null || break
        sleep 0.1
    done
    echo "prosody did not start; see $D/prosody.out" >&2
    kill "$(cat "$D/process.pid")" 2>/dev/null || true
    exit 1
}

stop() {
    C=${1:?usage: $0 stop CONFIG}
    D=$(dirname "$C")
    [ -f "$D/process.pid" ] || { echo "no server started with $C" >&2; exit 1; }
    P=$(cat "$D/process.pid")
    kill "$P" 2>/dev/null || true
    for i in $(seq 1 50); do kill -0 "$P" 2>/dev/null || break; sleep 0.1; done
    rm -rf "$D"
}

case "$1" in
    start) start ;;
    stop) stop "$2" ;;
    *) echo "usage: $0 start | stop CONFIG" >&2; exit 2 ;;
esac
