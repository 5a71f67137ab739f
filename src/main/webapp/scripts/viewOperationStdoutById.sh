#!/bin/sh
# viewOperationStdoutById.sh <operation id>
# The standard output of one operation of the operation log.
. `dirname $0`/envSetup.sh

case "$1" in
    ""|*[!0-9]*) fail "invalid operation id: $1" ;;
esac
[ -r "$SGMGR_LOGDIR/$1/stdout.log" ] || fail "no operation $1"
cat "$SGMGR_LOGDIR/$1/stdout.log"
