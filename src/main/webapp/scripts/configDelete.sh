#!/bin/sh
# configDelete.sh -v -f -c <cluster>
# configDelete.sh -f -v -p <package> [-p <package> ...]
# Deletes the cluster's or the packages' configuration.
. `dirname $0`/envSetup.sh

cmdeleteconf "$@" || exit 1
exit 0
