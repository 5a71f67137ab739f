#!/bin/sh
# configApplyConf.sh -f -v -C <cluster ASCII file>
# configApplyConf.sh -f -v -P <package ASCII file> [-P <file> ...]
# Applies a cluster or package configuration.
. `dirname $0`/envSetup.sh

cmapplyconf "$@" || exit 1
exit 0
