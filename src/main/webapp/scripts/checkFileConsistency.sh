#!/bin/sh
# checkFileConsistency.sh <file> <node> ...
# Exit 0 when the file exists and is the same on every given node, 1 otherwise.
. `dirname $0`/envSetup.sh

[ $# -ge 2 ] || fail "usage: $0 <file> <node> ..."
file=$1
shift
first=
for node in "$@"; do
    sum=`on_node $node "cksum $file" 2>/dev/null | awk '{ print $1 " " $2 }'`
    [ -n "$sum" ] || exit 1
    if [ -z "$first" ]; then
        first=$sum
    elif [ "$sum" != "$first" ]; then
        exit 1
    fi
done
exit 0
