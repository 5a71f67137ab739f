#!/bin/sh
# viewFileContent.sh <file>
# The content of a file of this node.
. `dirname $0`/envSetup.sh

[ -n "$1" ] || fail "usage: $0 <file>"
[ -r "$1" ] || fail "cannot read $1"
cat "$1"
