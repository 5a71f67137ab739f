#!/bin/sh
# adminModPkgs.sh -e|-d [-n <node> ...] [-v] <package> ...
# adminModPkgs.sh -v [-n <node> ...] -R -s <service> <package>
# Without nodes -e/-d switch a package's automatic start on or off, with nodes its switching to
# those nodes; -R -s resets a service's restart count.
. `dirname $0`/envSetup.sh

cmmodpkg "$@" || exit 1
exit 0
