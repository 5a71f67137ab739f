#!/bin/sh
# configApplyCLog.sh <clog input file>
# Installs the given NAME=VALUE lines as the log consolidation configuration file on every node
# of the cluster.
. `dirname $0`/envSetup.sh

[ -r "$1" ] || fail "cannot read $1"
if [ "$SGPATH" = /usr/sbin ]; then
    clogfile=/etc/rc.config.d/syslog-ng
else
    clogfile=/etc/sysconfig/syslog-ng
fi
nodes=`cmviewcl -v -f line | sed -n 's/^node:\([^|]*\)|id=[1-9][0-9]*$/\1/p'`
[ -n "$nodes" ] || fail "no cluster nodes"
for node in $nodes; do
    on_node $node "mkdir -p `dirname $clogfile`" || exit 1
    copy_to_node "$1" $node $clogfile || exit 1
    echo "Configuration written to $clogfile on $node."
done
exit 0
