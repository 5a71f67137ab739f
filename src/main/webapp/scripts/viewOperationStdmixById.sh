#!/bin/sh
# viewOperationStdmixById.sh <operation id>
# The standard output and error, as they came, of one operation of the operation log.
. `dirname $0`/envSetup.sh

case "$1" in
    ""|*[!0-9]*) fail "invalid operation id: $1" ;;
esac
[ -r "$SGMGR_LOGDIR/$1/stdmix.log" ] || fail "no operation $1"
cat "$SGMGR_LOGDIR/$1/stdmix.log"
