#!/bin/sh
# Usage: ./run-ide.sh [eclipse args, e.g. -console 5555]   (workspace: $DATA or target/ide-workspace)
# Starts the Eclipse IDE workbench with our plug-ins and the stand-ins of stubs/, from the product that
# `xvfb-run -a mvn -B verify` materialized. Uses $DISPLAY, else its own Xvfb on :99.
# The engine folder setting points at the engine stand-in, the stand-ins' commands (cmd.exe) come
# first on the PATH, and the IDE opens in the Debug perspective, which has the Run menu.
set -e
cd "$(dirname "$0")"
ECL=$(ls -d ide/target/products/mivinex.ide/linux/gtk/*/ 2>/dev/null | head -1)
[ -n "$ECL" ] || { echo "build first: xvfb-run -a mvn -B verify" >&2; exit 1; }
if [ -z "$DISPLAY" ]; then
  Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 & XVFB=$!
  trap 'kill $XVFB' EXIT
  export DISPLAY=:99; sleep 1
fi
mkdir -p target
printf '%s\n' "org.mivinex.common/jsEnginePath=$PWD/stubs/engine-home" \
  "org.eclipse.ui/defaultPerspectiveId=org.eclipse.debug.ui.DebugPerspective" > target/ide-customization.ini
PATH="$PWD/stubs/bin:$PATH" java -jar "$ECL"plugins/org.eclipse.equinox.launcher_*.jar -data "${DATA:-$PWD/target/ide-workspace}" \
  -pluginCustomization "$PWD/target/ide-customization.ini" -consoleLog "$@"
