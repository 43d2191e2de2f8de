#!/bin/sh
# Starts the stand-in server (stubs/) with the mod, reading console lines from standard input.
# Build first with `mvn package`; config/ is kept in the directory it is started from.
root=$(dirname "$0")
exec java -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" net.fabricmc.loader.standin.Launcher
