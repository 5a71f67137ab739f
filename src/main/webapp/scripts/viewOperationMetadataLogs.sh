#!/bin/sh
# viewOperationMetadataLogs.sh
# The metadata of every operation of the operation log, one record after the other; each record
# starts with its "cid=" line.
. `dirname $0`/envSetup.sh

for file in "$SGMGR_LOGDIR"/*/metadata.log; do
    [ -r "$file" ] || continue
    cat "$file"
    # a record without a final newline would run into the next one's cid line
    [ -z "`tail -c 1 "$file"`" ] || echo
done
exit 0
