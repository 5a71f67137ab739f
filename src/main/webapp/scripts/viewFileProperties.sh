#!/bin/sh
# viewFileProperties.sh <node> <file>
# Three lines about a file on the given node: its checksum (cksum), its "ls -ld" line and its link
# count (more than 1 for a directory). NULL on each line when the file is missing.
. `dirname $0`/envSetup.sh

[ $# -eq 2 ] || fail "usage: $0 <node> <file>"
on_node "$1" "if [ -e $2 ]; then cksum $2 2>/dev/null || echo NULL; ls -ld $2; ls -ld $2 | awk '{ print \$2 }'; else echo NULL; echo NULL; echo NULL; fi"
