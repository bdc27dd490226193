#!/usr/bin/env bash
# Starts the program under Robolectric and runs a session: ./start.sh [script-file] (or lines on standard input).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start.cp -Dmdep.includeScope=test >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr \
    -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/start.cp)" start.Start "$@"
