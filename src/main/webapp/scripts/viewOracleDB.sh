#!/bin/sh
# viewOracleDB.sh
# Each cluster database as "Database <name>", followed by its instances as
# "Instance <instance> is [not ]running on node <node>".
. `dirname $0`/envSetup.sh

if ! command -v srvctl >/dev/null 2>&1; then
    echo " Oracle is not installed"
    exit 1
fi
for db in `srvctl config database`; do
    echo "Database $db"
    srvctl status database -d "$db"
done
exit 0
