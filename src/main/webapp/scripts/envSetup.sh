# envSetup.sh - sourced by the other scripts of this directory.
#
# SGPATH (the cluster commands) and SYSPATH (the system tools) come from the environment, else
# from /var/opt/sgmgr/hpsmh/.common, which the command engine writes (SGPATH=... and SYSPATH=...
# lines). SGPATH goes first on PATH, so the cluster commands are found there or on the PATH the
# caller already has.
#
# Other nodes are reached the way the command engine reaches its server: with a remote shell
# called as "<shell> <node> -l root <command>" and a copy tool called as
# "<copy> <file> root@<node>:<path>". SGMGR_SHELL and SGMGR_COPY name them (default ssh, scp).

SGMGR_COMMON=/var/opt/sgmgr/hpsmh/.common
SGMGR_LOGDIR=/var/opt/sgmgr/hpsmh/log

if [ -z "$SGPATH" ] && [ -r "$SGMGR_COMMON" ]; then
    SGPATH=`sed -n 's/^SGPATH=//p' "$SGMGR_COMMON"`
fi
if [ -z "$SYSPATH" ] && [ -r "$SGMGR_COMMON" ]; then
    SYSPATH=`sed -n 's/^SYSPATH=//p' "$SGMGR_COMMON"`
fi
SGPATH=${SGPATH:-/usr/sbin}
SYSPATH=${SYSPATH:-/usr/bin}
PATH=$SGPATH:${PATH:-/usr/bin:/bin}:$SYSPATH:/usr/sbin:/sbin
export SGPATH SYSPATH PATH

SGMGR_SHELL=${SGMGR_SHELL:-ssh}
SGMGR_COPY=${SGMGR_COPY:-scp}

# on_node <node> <command...>: run a command on a node as root
on_node() {
    sgmgr_node=$1
    shift
    $SGMGR_SHELL "$sgmgr_node" -l root "$@"
}

# copy_to_node <local file> <node> <remote path>
copy_to_node() {
    $SGMGR_COPY "$1" "root@$2:$3"
}

# copy_from_node <node> <remote path> <local file>
copy_from_node() {
    $SGMGR_COPY "root@$1:$2" "$3"
}

# fail <message>: message on stderr, exit 1
fail() {
    echo "$0: $*" >&2
    exit 1
}
