#!/bin/sh
# viewCluster.sh <scratch file>
# The cluster's status in line format, followed by its configuration marked as configured data
# (as generateClusterConfig.sh gives it, without the volume groups, which are asked for apart),
# then the capability lines the command engine looks for. Exit 0 also for a halted cluster; exit 1
# when no cluster is configured (the caller then asks viewUnusedNodes.sh); exit 199 with
# "cmviewcl not found" when the cluster software is missing.
. `dirname $0`/envSetup.sh

SCRATCH=${1:-$SGMGR_LOGDIR/$$.tmp}

# 127: the shell found no cmviewcl to run
cmviewcl -v -f line > "$SCRATCH"
rc=$?
if [ $rc -ne 0 ]; then
    rm -f "$SCRATCH"
    if [ $rc -eq 127 ]; then
        echo "cmviewcl not found"
        exit 199
    fi
    exit 1
fi
cat "$SCRATCH"
cluster=`sed -n 's/^name=//p' "$SCRATCH" | head -n 1`
sh `dirname $0`/generateClusterConfig.sh "$cluster" | grep -v '^volume_group:'

# capabilities (continental clusters count when their command answers with a configuration)
if command -v cmviewconcl >/dev/null 2>&1 && cmviewconcl -s >/dev/null 2>&1; then
    echo "continentalclusters|installed=yes"
fi
if [ -f /etc/rc.config.d/syslog-ng ]; then
    echo "clog:HPUX|exists=yes"
fi
if [ -f /etc/sysconfig/syslog-ng ]; then
    echo "clog:Linux|exists=yes"
fi
# partitions, asked on every member node (members have a non-zero id)
for node in `sed -n 's/^node:\([^|]*\)|id=[1-9][0-9]*$/\1/p' "$SCRATCH"`; do
    if on_node $node "parstatus -w" >/dev/null 2>&1; then
        echo "node:$node|partition:npar|installed=yes"
    fi
    if on_node $node "vparstatus -w" >/dev/null 2>&1; then
        echo "node:$node|partition:vpar|installed=yes"
    fi
done
rm -f "$SCRATCH"
exit 0
