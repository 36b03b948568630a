#!/usr/bin/env bash
# Starts the game-server stand-in (stubs/server) on 127.0.0.1, then the game in a 240x320 MicroEmulator window.
# Needs an X display (e.g. DISPLAY=:99 after `Xvfb :99 &`). PORT picks the stand-in's port (default 8099).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8099}
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
java -cp target/test-classes GameServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
XDG_CONFIG_HOME="$PWD/etc/xdg" java -Duser.home="$PWD/target/emu-home" -DserverHost="127.0.0.1:$PORT" \
  -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main \
  --appclassloader system --rms file --resizableDevice 240 320 Core.GMain
