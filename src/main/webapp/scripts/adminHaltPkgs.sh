#!/bin/sh
# adminHaltPkgs.sh [-n <node> ...] <package> ...
# Halts the given packages (on the given nodes).
. `dirname $0`/envSetup.sh

cmhaltpkg -v "$@" || exit 1
exit 0
