#!/usr/bin/env bash
# Builds, starts the switch stand-in on 127.0.0.1 at $PORT (default 8080), of the kind $KIND
# (default the eight-port switch; see README), and starts a program
# against it as the switch would serve it: the program through the Web Start stand-in
# (host.WebStart, code base http://127.0.0.1:$PORT/), an applet through the applet host
# (host.AppletHost). The stand-in stops when the program ends. ADVANCED_FCIP=1 shows the FCIP
# Verify buttons (ping, traceroute, IP performance). NEIGHBOUR=PORT also starts a second switch at
# that port, cabled to the first (a fabric of two switches; see README).
#
#   scripts/start.sh                 the main window (Web Tools), login admin / password
#   scripts/start.sh ezsetup         EZSetup
#   scripts/start.sh ezmanager       EZManager
#   scripts/start.sh applet ARGS...  the applet host, e.g. a page of the switch:
#                                    scripts/start.sh applet http://127.0.0.1:8080/SwitchManager.html
set -e
cd "$(dirname "$0")/.."
port=${PORT:-8080}
base=http://127.0.0.1:$port/

mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=compile
run="java ${ADVANCED_FCIP:+-DadvancedFCIPFunctionEnabled=true} --add-exports java.base/sun.net.util=ALL-UNNAMED -cp target/classes:$(cat target/classpath.txt)"

java ${KIND:+-Dstandin.kind=$KIND} ${NEIGHBOUR:+-Dstandin.neighbour=$NEIGHBOUR} -cp target/classes standin.SwitchStandIn "$port" &
standin=$!
if [ -n "$NEIGHBOUR" ]; then
    java -Dstandin.neighbour="$port" -cp target/classes standin.SwitchStandIn "$NEIGHBOUR" &
    standin="$standin $!"
fi
trap 'kill $standin' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done

# the chassis with virtual fabrics tells the program so, as the switch's Web Start descriptor does
vf=
[ "${KIND:-}" = vf ] && vf=true

# A page the program opens goes to a browser of its own (host.WebStart), which holds the pipe
# to cat open: the stand-in stops when the program and the pages it opened have ended.
case "${1:-main}" in
    main)      $run host.WebStart "$base" com.obroren.web.switchview.SwitchExplorerApplet 127.0.0.1 $vf | cat ;;
    ezsetup)   $run host.WebStart "$base" com.obroren.pm.ezsetup.EZSetup | cat ;;
    ezmanager) $run host.WebStart "$base" com.obroren.pm.ezmgr.EZManager | cat ;;
    applet)    shift; $run host.AppletHost "$@" ;;
    *)         echo "usage: scripts/start.sh [ezsetup | ezmanager | applet ARGS...]" >&2; exit 1 ;;
esac
