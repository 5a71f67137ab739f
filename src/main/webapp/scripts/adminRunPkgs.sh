#!/bin/sh
# adminRunPkgs.sh [-v] [-n <node> ...] <package> ...
# Starts the given packages.
. `dirname $0`/envSetup.sh

cmrunpkg "$@" || exit 1
exit 0
