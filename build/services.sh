#!/usr/bin/env bash
# Starts the real services the app talks to, on 127.0.0.1: the MQTT broker (mosquitto) for the
# customer-service chat and the XMPP server (prosody) for XmppTool. Safe to run twice.
set -u
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  mosquitto -d -p 1883 2>/dev/null || mosquitto -d
fi
