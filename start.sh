#!/usr/bin/env bash
# Starts the tone server from stubs/ on 127.0.0.1:8089, then the app under Robolectric from its
# launcher SplashActivity, and prints what the main screen shows.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
python3 stubs/tone_server.py 8089 > target/tone_server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
