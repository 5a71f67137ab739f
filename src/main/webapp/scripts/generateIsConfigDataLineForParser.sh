#!/bin/sh
# generateIsConfigDataLineForParser.sh true|false
# Tells the line parser whether the lines that follow describe the configured cluster.
echo "cluster_configured_data=$1"
exit 0
