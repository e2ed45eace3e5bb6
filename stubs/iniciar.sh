#!/usr/bin/env bash
# Starts the program here: the WMS server stand-in (stubs/server) and the launcher/screen stand-in
# (stubs/launcher), which opens Processo_ and reads commands from standard input. The server stops
# when the launcher ends. Run `mvn -B test -Dkotlin.compiler.daemon=false` once before.
#   bash stubs/iniciar.sh [port] [sessionId] [activity class] [Application class]
set -euo pipefail
cd "$(dirname "$0")/.."
PORTA=${1:-8089}; SESSAO=${2:-sessao-1}
[ target/classpath.txt -nt pom.xml ] || mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
CP="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$CP" stubs.ServidorWms "$PORTA" stubs/server/dados.json >&2 &
SERVIDOR=$!
trap 'kill $SERVIDOR 2>/dev/null' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$PORTA") 2>/dev/null && break; sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr -cp "$CP" stubs.Lancador "http://127.0.0.1:$PORTA/" "$SESSAO" "${@:3}"
