#!/usr/bin/env bash
# Starts the real services the app talks to, on 127.0.0.1: the MQTT broker (mosquitto) for the
# customer-service chat and the XMPP server (prosody) for XmppTool. Safe to run twice.
set -u
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  mosquitto -d -p 1883 2>/dev/null || mosquitto -d
fi
# prosody for XmppTool: hosts localhost and 127.0.0.1 (the setting cxgjj.xmpp), TLS offered and
# required with a self-signed certificate made here, anonymous logins; it runs as the prosody user.
if ! (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
  xmpp=/tmp/cxgjj-xmpp
  mkdir -p "$xmpp/data"
  if [ ! -f "$xmpp/localhost.crt" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost \
      -addext "subjectAltName=DNS:localhost,IP:127.0.0.1" \
      -keyout "$xmpp/localhost.key" -out "$xmpp/localhost.crt" 2>/dev/null
  fi
  cat > "$xmpp/prosody.cfg.lua" <<CFG
modules_enabled = { "disco"; "roster"; "saslauth"; "tls"; "ping"; "posix" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
c2s_require_encryption = true
authentication = "anonymous"
data_path = "$xmpp/data"
pidfile = "$xmpp/prosody.pid"
log = { info = "$xmpp/prosody.log" }
certificates = "$xmpp"
ssl = { certificate = "$xmpp/localhost.crt"; key = "$xmpp/localhost.key" }
VirtualHost "localhost"
VirtualHost "127.0.0.1"
CFG
  chown -R prosody "$xmpp" 2>/dev/null || true
  prosodyctl --config "$xmpp/prosody.cfg.lua" start >/dev/null 2>&1 </dev/null
  for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && break; sleep 0.2; done
fi
