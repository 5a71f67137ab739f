#!/bin/sh
# configCheckConf.sh -v -C <cluster ASCII file>
# configCheckConf.sh -v -P <package ASCII file> [-P <file> ...]
# Verifies a cluster or package configuration without applying it.
. `dirname $0`/envSetup.sh

cmcheckconf "$@" || exit 1
exit 0
