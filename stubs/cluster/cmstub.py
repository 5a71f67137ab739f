#!/usr/bin/env python3
# Stand-in for the cluster software's commands (cmviewcl, cmviewconcl, cmruncl, cmhaltcl, cmrunnode,
# cmhaltnode, cmrunpkg, cmhaltpkg, cmmodpkg, cmquerycl, cmgetconf, cmcheckconf, cmapplyconf,
# cmdeleteconf, cmmakepkg) and of the few node tools the project's scripts call (parstatus,
# vparstatus for partitions, srvctl for the Oracle database view). One module; the files next to it
# are thin wrappers that call "cmstub.py <command> <args>".
#
# It keeps a small cluster's state on disk and changes it for real. It serves exactly the options
# the project's scripts (src/main/webapp/scripts) pass; anything else is refused with exit 2.
#
# State: $CMSTUB_STATE_DIR/state.json, default /var/tmp/cmstub/state.json (a lock file beside it
# serialises the commands). "cmstub-init" creates it from the sample below when absent;
# "cmstub-init --reset" rewrites the sample, "cmstub-init --no-cluster" leaves only the hosts (no
# cluster configured); "--continental" adds a continental cluster, "--faults" node and network
# faults. The node a node-local tool runs "on" is $CMSTUB_NODE (the remote-shell stand-in sets it),
# else the first host of the inventory; on a host outside the inventory the commands are missing
# (exit 127, as the shell reports a command it cannot find).
#
# Times: heartbeat/node-timeout/auto-start/polling/QS values in microseconds, as in the cluster
# ASCII file; package and service timeouts in seconds.

import fcntl
import json
import os
import re
import sys
import time

STATE_DIR = os.environ.get("CMSTUB_STATE_DIR") or "/var/tmp/cmstub"
STATE_FILE = os.path.join(STATE_DIR, "state.json")
LOCK_FILE = os.path.join(STATE_DIR, "state.lock")


class CmError(Exception):
    """A refused command: message on stderr, exit code (1 unless said otherwise)."""

    def __init__(self, msg, code=1):
        Exception.__init__(self, msg)
        self.code = code


# --------------------------------------------------------------------------------------------
# The sample: three hosts (node3 not a member), a two-node cluster with a quorum-server lock,
# a cluster-aware volume group, a failover package with service, subnet, monitored resource,
# dependency, environment variable and role, a second failover package (halted), a multi-node
# package, an Oracle database and partitions.
# --------------------------------------------------------------------------------------------

def _host(n, last, mac, npar=None, vpar=None):
    return {
        "sg_version": "A.11.18.00",
        "os_release": "B.11.31",
        "cpu_architecture": "ia64",
        "sgerac_installed": True,
        "npar": npar,
        "vpar": vpar,
        "interfaces": [
            {"name": "lan0", "mac_address": "0x0013210a%02x01" % mac, "ppa": "0",
             "hardware_path": "0/0/1/0", "bridged_net": 1,
             "ip": "192.168.10.%d" % last, "netmask": "255.255.255.0", "subnet": "192.168.10.0"},
            {"name": "lan1", "mac_address": "0x0013210a%02x02" % mac, "ppa": "1",
             "hardware_path": "0/0/2/0", "bridged_net": 1},
            {"name": "lan2", "mac_address": "0x0013210a%02x03" % mac, "ppa": "2",
             "hardware_path": "0/0/3/0", "bridged_net": 2,
             "ip": "10.1.1.%d" % last, "netmask": "255.255.255.0", "subnet": "10.1.1.0"},
        ],
    }


def sample_state(with_cluster=True):
    now = int(time.time())
    state = {
        "hosts": {
            "node1": _host("node1", 11, 1, npar="1"),
            "node2": _host("node2", 12, 2, vpar="vpar2"),
            "node3": _host("node3", 13, 3),
        },
        "storage": {
            "/dev/vg01": {
                "pvs": ["/dev/dsk/c4t0d1"],
                "lvs": {"/dev/vg01/lvol1": "/data/pkg1"},
                "nodes": ["node1", "node2"],
                "package": "pkg1",
            },
        },
        "oracle": {"ORCL": {"node1": "ORCL1", "node2": "ORCL2"}},
        "continental_cluster": None,
        "cluster": None,
        "packages": {},
        "next_cluster_id": 1190873712,
    }
    if not with_cluster:
        return state
    state["cluster"] = {
        "name": "cluster1",
        "id": "1190873712",
        "formation_time": now - 3600,
        "params": {
            "heartbeat_interval": 1000000,
            "node_timeout": 2000000,
            "auto_start_timeout": 600000000,
            "network_polling_interval": 2000000,
            "failover_optimization": "NONE",
            "network_failure_detection": "INOUT",
            "max_configured_packages": 150,
        },
        "lock": {"type": "qs", "qs_host": "qshost", "qs_addr": [], "qs_ip": "192.168.10.50",
                 "polling_interval": 300000000, "timeout_extension": 0},
        "nodes": [
            {"name": "node1", "id": 1, "status": "up",
             "ips": [{"iface": "lan0", "ip": "192.168.10.11", "heartbeat": True},
                     {"iface": "lan2", "ip": "10.1.1.11", "heartbeat": False}]},
            {"name": "node2", "id": 2, "status": "up",
             "ips": [{"iface": "lan0", "ip": "192.168.10.12", "heartbeat": True},
                     {"iface": "lan2", "ip": "10.1.1.12", "heartbeat": False}]},
        ],
        "roles": [{"user": "oper1", "host": "CLUSTER_MEMBER_NODE", "role": "MONITOR"}],
        "volume_groups": ["/dev/vg01"],
    }
    state["packages"] = {
        "mnp1": new_package({
            "name": "mnp1", "type": "MULTI_NODE", "nodes": ["*"], "auto_run": True,
            "run_script": "/etc/cmcluster/mnp1/mnp1.cntl",
            "halt_script": "/etc/cmcluster/mnp1/mnp1.cntl",
        }, state["cluster"]),
        "pkg1": new_package({
            "name": "pkg1", "type": "FAILOVER", "nodes": ["node1", "node2"], "auto_run": True,
            "run_script": "/etc/cmcluster/pkg1/pkg1.cntl", "run_script_timeout": 0,
            "halt_script": "/etc/cmcluster/pkg1/pkg1.cntl", "halt_script_timeout": 0,
            "services": [{"name": "svc1", "fail_fast": False, "halt_timeout": 300,
                          "restart_limit": "3"}],
            "subnets": [{"subnet": "192.168.10.0", "interconnect": False}],
            "resources": [{"name": "/net/interfaces/lan/status/lan0", "polling_interval": 60,
                           "start": "AUTOMATIC", "up_values": ["= UP"]}],
            "dependencies": [{"name": "mnp1_dep", "condition": "mnp1 = UP",
                              "location": "SAME_NODE"}],
            "environment": {"APP_HOME": "/opt/app"},
            "roles": [{"user": "oper2", "host": "CLUSTER_MEMBER_NODE", "role": "PACKAGE_ADMIN"}],
        }, state["cluster"]),
        "pkg2": new_package({
            "name": "pkg2", "type": "FAILOVER", "nodes": ["node2", "node1"], "auto_run": True,
            "run_script": "/etc/cmcluster/pkg2/pkg2.cntl", "run_script_timeout": 600,
            "halt_script": "/etc/cmcluster/pkg2/pkg2.cntl", "halt_script_timeout": 600,
        }, state["cluster"]),
    }
    # runtime: mnp1 on both nodes, pkg1 on node1, pkg2 halted (switching disabled)
    mnp1 = state["packages"]["mnp1"]
    mnp1["running"] = ["node1", "node2"]
    pkg1 = state["packages"]["pkg1"]
    pkg1["running"] = ["node1"]
    pkg2 = state["packages"]["pkg2"]
    pkg2["autorun"] = False
    for p in (mnp1, pkg1):
        for n in p["running"]:
            p["last_run"][n] = now - 3500
    pkg1["restarts"] = {"svc1": {"node1": 2}}
    pkg2["last_halt"]["node2"] = now - 1800
    return state


def new_package(cfg, cluster):
    """A package record from its configuration, halted, switching as AUTO_RUN says."""
    p = {
        "name": cfg["name"],
        "type": cfg.get("type", "FAILOVER"),
        "failover_policy": cfg.get("failover_policy", "CONFIGURED_NODE"),
        "failback_policy": cfg.get("failback_policy", "MANUAL"),
        "nodes": cfg.get("nodes", []),
        "auto_run": cfg.get("auto_run", True),
        "local_lan_failover": cfg.get("local_lan_failover", True),
        "fail_fast": cfg.get("fail_fast", False),
        "run_script": cfg.get("run_script", ""),
        "run_script_timeout": cfg.get("run_script_timeout", 0),
        "halt_script": cfg.get("halt_script", ""),
        "halt_script_timeout": cfg.get("halt_script_timeout", 0),
        "script_log_file": cfg.get("script_log_file"),
        "successor_halt_timeout": cfg.get("successor_halt_timeout"),
        "priority": cfg.get("priority"),
        "services": cfg.get("services", []),
        "subnets": cfg.get("subnets", []),
        "resources": cfg.get("resources", []),
        "dependencies": cfg.get("dependencies", []),
        "environment": cfg.get("environment", {}),
        "roles": cfg.get("roles", []),
        # runtime
        "running": [],
        "autorun": cfg.get("auto_run", True),
        "switching": {},
        "last_run": {},
        "last_halt": {},
        "restarts": {},
    }
    for n in package_nodes(p, cluster):
        p["switching"][n] = True
    return p


# --------------------------------------------------------------------------------------------
# State access
# --------------------------------------------------------------------------------------------

class Locked:
    def __enter__(self):
        os.makedirs(STATE_DIR, exist_ok=True)
        self.fd = open(LOCK_FILE, "a")
        fcntl.flock(self.fd, fcntl.LOCK_EX)
        return self

    def __exit__(self, *a):
        fcntl.flock(self.fd, fcntl.LOCK_UN)
        self.fd.close()


def load():
    if not os.path.exists(STATE_FILE):
        save(sample_state())
    with open(STATE_FILE) as f:
        return json.load(f)


def save(state):
    os.makedirs(STATE_DIR, exist_ok=True)
    tmp = STATE_FILE + ".%d" % os.getpid()
    with open(tmp, "w") as f:
        json.dump(state, f, indent=1, sort_keys=True)
    os.replace(tmp, STATE_FILE)


def need_cluster(state):
    c = state.get("cluster")
    if not c:
        raise CmError("Cluster is not configured on this node.")
    return c


def member(cluster, name):
    for n in cluster["nodes"]:
        if n["name"] == name:
            return n
    return None


def node_up(cluster, name):
    n = member(cluster, name)
    return n is not None and n["status"] == "up"


def up_nodes(cluster):
    return [n["name"] for n in cluster["nodes"] if n["status"] == "up"]


def cluster_up(cluster):
    return len(up_nodes(cluster)) > 0


def package_nodes(p, cluster):
    """Configured nodes in order ("*" means every cluster node)."""
    if p["nodes"] == ["*"]:
        return [n["name"] for n in cluster["nodes"]] if cluster else []
    return list(p["nodes"])


def local_node(state):
    n = os.environ.get("CMSTUB_NODE")
    if n:
        return n.split(".")[0]
    return sorted(state["hosts"])[0]


def iface_of(state, host, name):
    for i in state["hosts"][host]["interfaces"]:
        if i["name"] == name:
            return i
    return None


def need_host(state, name):
    if name not in state["hosts"]:
        raise CmError("Unable to communicate with node %s." % name)
    return state["hosts"][name]


# --------------------------------------------------------------------------------------------
# Line format output
# --------------------------------------------------------------------------------------------

def node_lines(state, name, node_id, status=None, configured_ips=None, all_ips=True):
    """Lines of one node: name before id, then computer system and interfaces.

    configured_ips: {ip: heartbeat} of the cluster's configuration, or None for a probe (every
    IP of the host). Interfaces without an IP on a bridged net of a primary are standbys.
    """
    h = state["hosts"][name]
    pre = "node:%s|" % name
    out = [pre + "name=" + name, pre + "id=%d" % node_id]
    if status is not None:
        out.append(pre + "status=" + status)
        out.append(pre + "state=" + ("running" if status == "up" else "halted"))
        out.append(pre + "summary=" + node_summary(state, name, status))
    out.append(pre + "os_status=up")
    out.append(pre + "sg_version=" + h["sg_version"])
    if h.get("sgerac_installed"):
        out.append(pre + "sgerac_installed=yes")
    out.append(pre + "os_release=" + h["os_release"])
    out.append(pre + "cpu_architecture=" + h["cpu_architecture"])
    primary_nets = set()
    for i in h["interfaces"]:
        if i.get("ip") and (configured_ips is None or i["ip"] in configured_ips):
            primary_nets.add(i["bridged_net"])
    for i in h["interfaces"]:
        has_ip = i.get("ip") and (configured_ips is None or i["ip"] in configured_ips)
        if not has_ip and (i.get("ip") or i["bridged_net"] not in primary_nets):
            continue
        ip = pre + "interface:%s|" % i["name"]
        out.append(ip + "status=" + i.get("status", "up"))
        out.append(ip + "mac_type=ethernet")
        out.append(ip + "mac_address=" + i["mac_address"])
        out.append(ip + "ppa=" + i["ppa"])
        out.append(ip + "hardware_path=" + i["hardware_path"])
        out.append(ip + "bridged_net=%d" % i["bridged_net"])
        out.append(ip + "type=" + ("primary" if has_ip else "standby"))
        if has_ip:
            a = ip + "ip_address:%s|" % i["ip"]
            out.append(a + "netmask=" + i["netmask"])
            out.append(a + "subnet=" + i["subnet"])
            if configured_ips is not None and configured_ips[i["ip"]]:
                out.append(a + "heartbeat=true")
    return out


def node_summary(state, name, status):
    """critical when the node is not up; degraded when an interface is down or the lock is out
    of its reach (faults set by "cmstub-init --faults"); else ok."""
    if status != "up":
        return "critical"
    lk = state["cluster"]["lock"] or {}
    if (name in lk.get("unreachable", []) or
            [i for i in state["hosts"][name]["interfaces"] if i.get("status", "up") != "up"]):
        return "degraded"
    return "ok"


def configured_ips(node):
    return dict((x["ip"], x["heartbeat"]) for x in node["ips"])


def cluster_param_lines(c):
    p = c["params"]
    out = ["name=" + c["name"], "id=" + c["id"]]
    for k in ("heartbeat_interval", "node_timeout", "auto_start_timeout",
              "network_polling_interval", "max_configured_packages"):
        out.append("%s=%s" % (k, p[k]))
    out.append("max_reformation_duration=%d" % (p["node_timeout"] // 1000000 + 1))
    out.append("failover_optimization=" +
               ("2node" if p["failover_optimization"] == "TWO_NODE" else "none"))
    out.append("network_failure_detection=" + p["network_failure_detection"].lower())
    return out


def lock_lines(c, with_status):
    lk = c["lock"]
    out = []
    if not lk or lk["type"] == "none":
        return out
    if lk["type"] == "qs":
        q = "quorum_server:%s|" % lk["qs_host"]
        out.append(q + "name=" + lk["qs_host"])
        out.append(q + "polling_interval=%d" % lk["polling_interval"])
        out.append(q + "timeout_extension=%d" % lk["timeout_extension"])
        for a in [lk.get("qs_ip")] + lk.get("qs_addr", []):
            if a:
                out.append(q + "ip_address:%s|name=%s" % (a, lk["qs_host"]))
        if with_status:
            for n in c["nodes"]:
                out.append(q + "node:%s|status=%s" % (n["name"], "down" if n["name"] in
                                                       lk.get("unreachable", []) else "up"
                                                       if n["status"] == "up" else "unknown"))
    elif lk["type"] == "lun":
        for n, dev in sorted(lk["luns"].items()):
            out.append("cluster_lock|node:%s|lun=%s" % (n, dev))
            if with_status:
                out.append("cluster_lock|node:%s|status=%s" % (n, "up" if node_up(c, n)
                                                               else "unknown"))
    elif lk["type"] == "disk":
        for which in ("first", "second"):
            vg = lk.get(which + "_vg")
            if not vg:
                continue
            out.append("%s_cluster_lock|volume_group=%s" % (which, vg))
            for n, pv in sorted(lk.get(which + "_pvs", {}).items()):
                out.append("%s_cluster_lock|node:%s|physical_volume=%s" % (which, n, pv))
                if with_status:
                    out.append("%s_cluster_lock|node:%s|status=%s" %
                               (which, n, "up" if node_up(c, n) else "unknown"))
    return out


def role_lines(prefix, roles):
    out = []
    for k, r in enumerate(roles, 1):
        a = "%sauthorized_host:%d|" % (prefix, k)
        out.append(a + "host=" + r["host"])
        out.append(a + "user:%d|name=%s" % (k, r["user"]))
        out.append(a + "user:%d|role=%s" % (k, r["role"].lower()))
    return out


def dependency_met(state, dep, node):
    m = re.match(r"\s*([^\s=]+)\s*=\s*[Uu][Pp]\s*$", dep["condition"])
    if not m:
        return False
    other = state["packages"].get(m.group(1))
    return other is not None and node in other["running"]


def package_lines(state, p):
    c = state["cluster"]
    pre = "package:%s|" % p["name"]
    up = len(p["running"]) > 0
    out = [pre + "type=" + p["type"].lower(),
           pre + "status=" + ("up" if up else "down"),
           pre + "state=" + ("running" if up else "halted"),
           pre + "summary=" + package_summary(state, p),
           pre + "highly_available=yes",
           pre + "autorun=" + ("enabled" if p["autorun"] else "disabled"),
           pre + "initial_autorun=" + ("enabled" if p["auto_run"] else "disabled")]
    if p["type"] == "FAILOVER" and up:
        out.append(pre + "owner=" + p["running"][0])
    if p["nodes"] == ["*"]:
        out.append(pre + "all_cluster_nodes=true")
    out.append(pre + "local_lan_failover_allowed=" +
               ("enabled" if p["local_lan_failover"] else "disabled"))
    out.append(pre + "failfast=" + ("enabled" if p["fail_fast"] else "disabled"))
    for k, v in sorted(p["environment"].items()):
        out.append(pre + "environment|%s=%s" % (k, v))
    out.append(pre + "run_script=" + p["run_script"])
    out.append(pre + "run_script_timeout=" + (str(p["run_script_timeout"])
                                              if p["run_script_timeout"] else "no_timeout"))
    out.append(pre + "halt_script=" + p["halt_script"])
    out.append(pre + "halt_script_timeout=" + (str(p["halt_script_timeout"])
                                               if p["halt_script_timeout"] else "no_timeout"))
    if p.get("script_log_file"):
        out.append(pre + "script_log_file=" + p["script_log_file"])
    if p["type"] == "FAILOVER":
        out.append(pre + "failover_policy=" + p["failover_policy"].lower())
        out.append(pre + "failback_policy=" + p["failback_policy"].lower())
    if p.get("successor_halt_timeout") is not None:
        out.append(pre + "successor_halt_timeout=" + (str(p["successor_halt_timeout"])
                                                      if p["successor_halt_timeout"] > 0
                                                      else "no_timeout"))
    if p.get("priority") is not None:
        out.append(pre + "priority=" + (str(p["priority"]) if p["priority"] > 0
                                        else "no_priority"))
    nodes = package_nodes(p, c)
    for order, n in enumerate(nodes, 1):
        a = pre + "node:%s|" % n
        out.append(a + "status=" + ("up" if n in p["running"] else "down"))
        out.append(a + "switching=" + ("enabled" if p["switching"].get(n, True) else "disabled"))
        out.append(a + "available=" + ("yes" if node_up(c, n) else "no"))
        out.append(a + "type=" + ("primary" if order == 1 or p["type"] != "FAILOVER"
                                  else "alternate"))
        out.append(a + "order=%d" % order)
        if n in p["last_run"]:
            out.append(a + "last_run_time=%d" % p["last_run"][n])
        if n in p["last_halt"]:
            out.append(a + "last_halt_time=%d" % p["last_halt"][n])
    for s in p["services"]:
        a = pre + "service:%s|" % s["name"]
        out.append(a + "failfast=" + ("enabled" if s["fail_fast"] else "disabled"))
        if s.get("halt_timeout"):
            out.append(a + "halt_timeout=%d" % s["halt_timeout"])
        for n in nodes:
            b = a + "node:%s|" % n
            out.append(b + "status=" + ("up" if n in p["running"] else "down"))
            out.append(b + "restart_count=%d" % p["restarts"].get(s["name"], {}).get(n, 0))
            out.append(b + "restart_limit=" + str(s.get("restart_limit", "0")))
    for s in p["subnets"]:
        a = pre + "subnet:%s|" % s["subnet"]
        out.append(a + "cluster_interconnect=" + ("yes" if s["interconnect"] else "no"))
        for n in nodes:
            out.append(a + "node:%s|status=%s" % (n, "up" if node_up(c, n) else "down"))
    for r in p["resources"]:
        a = pre + "resource:%s|" % r["name"]
        out.append(a + "start=" + r["start"].lower())
        out.append(a + "polling_interval=%d" % r["polling_interval"])
        for v in r["up_values"]:
            out.append(a + "up_value=" + v)
        for n in nodes:
            out.append(a + "node:%s|status=%s" % (n, "up" if node_up(c, n) else "down"))
    for d in p["dependencies"]:
        a = pre + "dependency:%s|" % d["name"]
        out.append(a + "name=" + d["name"])
        out.append(a + "condition=" + d["condition"])
        out.append(a + "location=" + d["location"].lower())
        for n in nodes:
            out.append(a + "node:%s|satisfied=%s" % (n, "yes" if dependency_met(state, d, n)
                                                     else "no"))
    out.extend(role_lines(pre, p["roles"]))
    return out


def package_summary(state, p):
    """critical when halted; degraded when it cannot run or fail over everywhere it is
    configured (a node not up, switching disabled, a dependency not met, auto-run off)."""
    if not p["running"]:
        return "critical"
    c = state["cluster"]
    for n in package_nodes(p, c):
        if (not node_up(c, n) or not p["switching"].get(n, True) or
                [d for d in p["dependencies"] if not dependency_met(state, d, n)]):
            return "degraded"
    return "ok" if p["autorun"] else "degraded"


def view_lines(state):
    c = need_cluster(state)
    ups = up_nodes(c)
    out = cluster_param_lines(c)
    out.append("status=" + ("up" if ups else "down"))
    out.append("state=" + ("running" if ups else "halted"))
    out.append("summary=ok")
    if ups:
        out.append("coordinator=" + ups[0])
        out.append("cluster_formation_time=%d" % (c.get("formation_time") or int(time.time())))
    out.extend(lock_lines(c, True))
    out.extend(role_lines("", c["roles"]))
    for n in c["nodes"]:
        out.extend(node_lines(state, n["name"], n["id"], n["status"], configured_ips(n)))
    for name in sorted(state["packages"]):
        out.extend(package_lines(state, state["packages"][name]))
    return out


def configured_cluster_lines(state, c):
    """The configuration (not the status) of a cluster record, for the config sandbox."""
    out = ["cluster_configured_data=true"] + cluster_param_lines(c)
    out.extend(lock_lines(c, False))
    out.extend(role_lines("", c["roles"]))
    for n in c["nodes"]:
        out.extend(node_lines(state, n["name"], n["id"], None, configured_ips(n)))
    # the volume groups its nodes see, so that cluster-aware ones and lock disks can be chosen
    out.extend(storage_lines(state, c, [n["name"] for n in c["nodes"]]))
    return out


def unused_hosts(state):
    c = state.get("cluster")
    return [h for h in sorted(state["hosts"]) if not (c and member(c, h))]


def probe_id(state, name):
    c = state.get("cluster")
    n = member(c, name) if c else None
    if n:
        return n["id"]
    return 100 + sorted(state["hosts"]).index(name) + 1


# --------------------------------------------------------------------------------------------
# Cluster ASCII and package ASCII files
# --------------------------------------------------------------------------------------------

def read_ascii(path):
    try:
        with open(path) as f:
            text = f.read()
    except IOError as e:
        raise CmError("Unable to read %s: %s" % (path, e.strerror))
    items = []
    for line in text.splitlines():
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        parts = line.split(None, 1)
        items.append((parts[0].upper(), parts[1].strip() if len(parts) > 1 else ""))
    return items


def to_int(key, v, errs):
    try:
        return int(float(v))
    except ValueError:
        errs.append("Invalid value %s for %s." % (v, key))
        return 0


def parse_cluster_ascii(state, path):
    """A cluster record (runtime fields not set) and the list of errors."""
    errs = []
    c = {"name": None, "params": {"heartbeat_interval": 1000000, "node_timeout": 2000000,
                                  "auto_start_timeout": 600000000,
                                  "network_polling_interval": 2000000,
                                  "failover_optimization": "NONE",
                                  "network_failure_detection": "INOUT",
                                  "max_configured_packages": 150},
         "lock": {"type": "none"}, "nodes": [], "roles": [], "volume_groups": []}
    node = None
    iface = None
    role = None
    lk = c["lock"]
    for key, v in read_ascii(path):
        if key == "CLUSTER_NAME":
            c["name"] = v
        elif key == "QS_HOST":
            lk.update({"type": "qs", "qs_host": v, "qs_addr": [], "qs_ip": None,
                       "polling_interval": 300000000, "timeout_extension": 0})
        elif key == "QS_ADDR":
            lk.setdefault("qs_addr", []).append(v)
        elif key == "QS_POLLING_INTERVAL":
            lk["polling_interval"] = to_int(key, v, errs)
        elif key == "QS_TIMEOUT_EXTENSION":
            lk["timeout_extension"] = to_int(key, v, errs)
        elif key in ("FIRST_CLUSTER_LOCK_VG", "SECOND_CLUSTER_LOCK_VG"):
            lk["type"] = "disk"
            lk[key.split("_")[0].lower() + "_vg"] = v
        elif key == "NODE_NAME":
            if v not in state["hosts"]:
                errs.append("Unable to communicate with node %s." % v)
            node = {"name": v, "ips": []}
            iface = None
            c["nodes"].append(node)
        elif key == "NETWORK_INTERFACE":
            iface = v
            if node and node["name"] in state["hosts"] and not iface_of(state, node["name"], v):
                errs.append("Network interface %s not found on node %s." % (v, node["name"]))
        elif key in ("HEARTBEAT_IP", "STATIONARY_IP"):
            if node is None or iface is None:
                errs.append("%s %s is not under a NETWORK_INTERFACE." % (key, v))
                continue
            i = iface_of(state, node["name"], iface) if node["name"] in state["hosts"] else None
            if i is not None and i.get("ip") != v:
                errs.append("IP address %s is not configured on %s of node %s." %
                            (v, iface, node["name"]))
            node["ips"].append({"iface": iface, "ip": v, "heartbeat": key == "HEARTBEAT_IP"})
        elif key in ("FIRST_CLUSTER_LOCK_PV", "SECOND_CLUSTER_LOCK_PV"):
            if node is not None:
                lk.setdefault(key.split("_")[0].lower() + "_pvs", {})[node["name"]] = v
        elif key == "CLUSTER_LOCK_LUN":
            if node is not None:
                lk["type"] = "lun"
                lk.setdefault("luns", {})[node["name"]] = v
        elif key == "SERIAL_DEVICE_FILE":
            pass
        elif key in ("HEARTBEAT_INTERVAL", "NODE_TIMEOUT", "AUTO_START_TIMEOUT",
                     "NETWORK_POLLING_INTERVAL", "MAX_CONFIGURED_PACKAGES"):
            c["params"][key.lower()] = to_int(key, v, errs)
        elif key in ("FAILOVER_OPTIMIZATION", "NETWORK_FAILURE_DETECTION"):
            c["params"][key.lower()] = v.upper()
        elif key == "USER_NAME":
            role = {"user": v, "host": "CLUSTER_MEMBER_NODE", "role": "MONITOR"}
            c["roles"].append(role)
        elif key == "USER_HOST" and role is not None:
            role["host"] = v
        elif key == "USER_ROLE" and role is not None:
            role["role"] = v.upper()
        elif key in ("VOLUME_GROUP", "OPS_VOLUME_GROUP"):
            if v not in c["volume_groups"]:
                c["volume_groups"].append(v)
        else:
            errs.append("Unknown parameter %s." % key)
    if not c["name"]:
        errs.append("CLUSTER_NAME is missing.")
    elif not re.match(r"^[A-Za-z0-9][A-Za-z0-9._-]*$", c["name"]):
        errs.append("Invalid cluster name %s." % c["name"])
    if not c["nodes"]:
        errs.append("No nodes are configured.")
    names = [n["name"] for n in c["nodes"]]
    if len(set(names)) != len(names):
        errs.append("A node is configured more than once.")
    for n in c["nodes"]:
        if not any(x["heartbeat"] for x in n["ips"]):
            errs.append("Node %s has no heartbeat IP address." % n["name"])
    if c["params"]["node_timeout"] < 2 * c["params"]["heartbeat_interval"]:
        errs.append("NODE_TIMEOUT must be at least twice HEARTBEAT_INTERVAL.")
    if lk["type"] == "none" and len(c["nodes"]) == 2:
        errs.append("A two-node cluster needs a cluster lock.")
    if lk["type"] == "lun" and set(lk.get("luns", {})) != set(names):
        errs.append("CLUSTER_LOCK_LUN must be given for every node.")
    return c, errs


def yes(v):
    return v.strip().upper() in ("YES", "ENABLED", "1", "TRUE")


def seconds(key, v, errs):
    if v.strip().upper() in ("NO_TIMEOUT", "NO_PRIORITY"):
        return 0
    return to_int(key, v, errs)


def parse_package_ascii(path):
    errs = []
    cfg = {"nodes": [], "services": [], "subnets": [], "resources": [], "dependencies": [],
           "roles": []}
    svc = dep = res = role = None
    for key, v in read_ascii(path):
        if key == "PACKAGE_NAME":
            cfg["name"] = v
        elif key == "PACKAGE_TYPE":
            cfg["type"] = v.upper()
        elif key == "FAILOVER_POLICY":
            cfg["failover_policy"] = v.upper()
        elif key == "FAILBACK_POLICY":
            cfg["failback_policy"] = v.upper()
        elif key == "NODE_NAME":
            cfg["nodes"].append(v)
        elif key == "AUTO_RUN":
            cfg["auto_run"] = yes(v)
        elif key == "LOCAL_LAN_FAILOVER_ALLOWED":
            cfg["local_lan_failover"] = yes(v)
        elif key == "NODE_FAIL_FAST_ENABLED":
            cfg["fail_fast"] = yes(v)
        elif key in ("RUN_SCRIPT", "HALT_SCRIPT", "SCRIPT_LOG_FILE"):
            cfg[key.lower()] = v
        elif key in ("RUN_SCRIPT_TIMEOUT", "HALT_SCRIPT_TIMEOUT", "SUCCESSOR_HALT_TIMEOUT"):
            cfg[key.lower()] = seconds(key, v, errs)
        elif key == "PRIORITY":
            cfg["priority"] = seconds(key, v, errs)
        elif key == "DEPENDENCY_NAME":
            dep = {"name": v, "condition": "", "location": "SAME_NODE"}
            cfg["dependencies"].append(dep)
        elif key == "DEPENDENCY_CONDITION" and dep is not None:
            dep["condition"] = v
        elif key == "DEPENDENCY_LOCATION" and dep is not None:
            dep["location"] = v.upper()
        elif key == "SERVICE_NAME":
            svc = {"name": v, "fail_fast": False, "halt_timeout": 0, "restart_limit": "0"}
            cfg["services"].append(svc)
        elif key == "SERVICE_FAIL_FAST_ENABLED" and svc is not None:
            svc["fail_fast"] = yes(v)
        elif key == "SERVICE_HALT_TIMEOUT" and svc is not None:
            svc["halt_timeout"] = seconds(key, v, errs)
        elif key in ("SUBNET", "CLUSTER_INTERCONNECT_SUBNET"):
            cfg["subnets"].append({"subnet": v, "interconnect": key != "SUBNET"})
        elif key == "RESOURCE_NAME":
            res = {"name": v, "polling_interval": 60, "start": "AUTOMATIC", "up_values": []}
            cfg["resources"].append(res)
        elif key == "RESOURCE_POLLING_INTERVAL" and res is not None:
            res["polling_interval"] = to_int(key, v, errs)
        elif key == "RESOURCE_START" and res is not None:
            res["start"] = v.upper()
        elif key == "RESOURCE_UP_VALUE" and res is not None:
            res["up_values"].append(v)
        elif key == "USER_NAME":
            role = {"user": v, "host": "CLUSTER_MEMBER_NODE", "role": "MONITOR"}
            cfg["roles"].append(role)
        elif key == "USER_HOST" and role is not None:
            role["host"] = v
        elif key == "USER_ROLE" and role is not None:
            role["role"] = v.upper()
        else:
            errs.append("Unknown parameter %s in %s." % (key, path))
    if not cfg.get("name"):
        errs.append("PACKAGE_NAME is missing in %s." % path)
    elif not re.match(r"^[A-Za-z0-9][A-Za-z0-9._-]*$", cfg["name"]):
        errs.append("Invalid package name %s." % cfg["name"])
    if cfg.get("type", "FAILOVER") not in ("FAILOVER", "MULTI_NODE", "SYSTEM_MULTI_NODE"):
        errs.append("Invalid PACKAGE_TYPE %s." % cfg["type"])
    if not cfg["nodes"]:
        errs.append("No NODE_NAME is given for package %s." % cfg.get("name"))
    for k in ("run_script", "halt_script"):
        if cfg.get(k) and not cfg[k].startswith("/"):
            errs.append("%s must be an absolute path." % k.upper())
    for d in cfg["dependencies"]:
        if not re.match(r"\s*[^\s=]+\s*=\s*[Uu][Pp]\s*$", d["condition"]):
            errs.append("Invalid DEPENDENCY_CONDITION %s." % d["condition"])
    return cfg, errs


def check_packages(state, cfgs):
    """Errors of package configurations against the cluster and the other packages."""
    errs = []
    c = state.get("cluster")
    if not c:
        return ["Cluster is not configured on this node."]
    names = set(state["packages"]) | set(x["name"] for x in cfgs if x.get("name"))
    for cfg in cfgs:
        for n in cfg["nodes"]:
            if n != "*" and not member(c, n):
                errs.append("Node %s of package %s is not a cluster member." %
                            (n, cfg.get("name")))
        for d in cfg["dependencies"]:
            other = d["condition"].split("=")[0].strip()
            if other not in names:
                errs.append("Package %s depends on %s, which is not configured." %
                            (cfg.get("name"), other))
            if other == cfg.get("name"):
                errs.append("Package %s depends on itself." % other)
        old = state["packages"].get(cfg.get("name"))
        if old and old["running"] and old["type"] != cfg.get("type", "FAILOVER"):
            errs.append("The type of running package %s cannot be changed." % old["name"])
    if len(set(state["packages"]) | names) > c["params"]["max_configured_packages"]:
        errs.append("More packages than MAX_CONFIGURED_PACKAGES.")
    return errs


# --------------------------------------------------------------------------------------------
# Package start and halt
# --------------------------------------------------------------------------------------------

def start_package(state, p, node, now):
    c = state["cluster"]
    if not node_up(c, node):
        raise CmError("Node %s is not running; package %s cannot be started on it." %
                      (node, p["name"]))
    if node not in package_nodes(p, c):
        raise CmError("Node %s is not configured for package %s." % (node, p["name"]))
    for d in p["dependencies"]:
        if not dependency_met(state, d, node):
            raise CmError("Dependency %s of package %s is not met on node %s." %
                          (d["name"], p["name"], node))
    if p["type"] == "FAILOVER" and p["running"]:
        raise CmError("Package %s is already running on node %s." %
                      (p["name"], p["running"][0]))
    if node not in p["running"]:
        p["running"].append(node)
        p["last_run"][node] = now
        for s in p["services"]:
            p["restarts"].setdefault(s["name"], {})[node] = 0
    print("Package %s started on node %s." % (p["name"], node))


def dependents_on(state, name, node):
    out = []
    for q in state["packages"].values():
        if node in q["running"]:
            for d in q["dependencies"]:
                if d["condition"].split("=")[0].strip() == name:
                    out.append(q["name"])
    return out


def halt_package(state, p, node, now):
    if node not in p["running"]:
        return
    deps = dependents_on(state, p["name"], node)
    if deps:
        raise CmError("Package %s cannot be halted on node %s: %s depends on it." %
                      (p["name"], node, ", ".join(deps)))
    p["running"].remove(node)
    p["last_halt"][node] = now
    print("Package %s halted on node %s." % (p["name"], node))


def eligible_nodes(state, p):
    c = state["cluster"]
    return [n for n in package_nodes(p, c)
            if node_up(c, n) and p["switching"].get(n, True)
            and all(dependency_met(state, d, n) for d in p["dependencies"])]


def autostart(state, now):
    """Start every down package with autorun on its eligible nodes, dependees first."""
    changed = True
    while changed:
        changed = False
        for name in sorted(state["packages"]):
            p = state["packages"][name]
            if not p["autorun"]:
                continue
            if p["type"] == "FAILOVER":
                if p["running"]:
                    continue
                nodes = eligible_nodes(state, p)[:1]
            else:
                nodes = [n for n in eligible_nodes(state, p) if n not in p["running"]]
            for n in nodes:
                start_package(state, p, n, now)
                changed = True


def halt_in_order(state, node, now):
    """Halt every package on the node, dependents first."""
    while True:
        running = [p for p in state["packages"].values() if node in p["running"]]
        if not running:
            return
        free = [p for p in running if not dependents_on(state, p["name"], node)]
        for p in (free or running)[:1]:
            halt_package(state, p, node, now)


# --------------------------------------------------------------------------------------------
# Option parsing
# --------------------------------------------------------------------------------------------

def options(args, flags, valued):
    """(set of flags, {option: [values]}, operands). Refuses other options."""
    fl, val, ops = set(), {}, []
    i = 0
    while i < len(args):
        a = args[i]
        if a in flags:
            fl.add(a)
        elif a in valued:
            if i + 1 >= len(args):
                raise CmError("Option %s needs a value." % a, 2)
            val.setdefault(a, []).append(args[i + 1])
            i += 1
        elif a.startswith("-") and len(a) > 1:
            raise CmError("Unsupported option %s." % a, 2)
        else:
            ops.append(a)
        i += 1
    return fl, val, ops


def need_line_format(fl, val):
    if val.get("-f") != ["line"]:
        raise CmError("Only the line output format (-f line) is served.", 2)


# --------------------------------------------------------------------------------------------
# Commands
# --------------------------------------------------------------------------------------------

def cmviewcl(state, args):
    fl, val, ops = options(args, {"-v"}, {"-f"})
    need_line_format(fl, val)
    print("\n".join(view_lines(state)))


def cmviewconcl(state, args):
    """The continental cluster of state["continental_cluster"] (none in the sample; "cmstub-init
    --continental" sets sample_continental_cluster()), shaped
    {"name": .., "clusters": [{"name": .., "status": .., "recovery": .., "event_level": ..,
                               "polling_interval": <seconds>,
                               "events": [{"status": .., "durations": [[<seconds>, <type>], ..]}]}],
     "recovery_groups": [{"name": .., "packages": [["<cluster>/<package>", "primary"], ..]}],
     "remote_packages": {"<cluster>/<package>": <status>}}. This cluster's own status and its
    packages' come from the state; those of the other clusters from the record. The summary
    status is computed from them (cc_summary)."""
    fl, val, ops = options(args, {"-v", "-s"}, {"-f"})
    cc = state.get("continental_cluster")
    if not cc:
        raise CmError("No continental cluster is configured.")
    if "-s" in fl:
        print(cc["name"])
        return
    need_line_format(fl, val)
    out = ["continental_cluster_name=" + cc["name"],
           "continental_cluster_status=" + cc_summary(state, cc)]
    for c in cc["clusters"]:
        a = "primary_cluster:%s|" % c["name"]
        out.append(a + "name=" + c["name"])
        out.append(a + "status=" + cc_cluster_status(state, c))
        if c.get("event_level"):
            out.append(a + "event_level=" + c["event_level"])
        if c.get("polling_interval"):
            out.append(a + "polling_interval=%d" % c["polling_interval"])
        for k, e in enumerate(c.get("events", []), 1):
            out.append(a + "cluster_event:%d|status=%s" % (k, e["status"]))
            for secs, kind in e["durations"]:
                out.append(a + "cluster_event:%d|duration:%d|type=%s" % (k, secs, kind))
        if c.get("recovery"):
            b = a + "recovery_cluster:%s|" % c["recovery"]
            out.append(b + "name=" + c["recovery"])
            out.append(b + "status=up")
    for g in cc.get("recovery_groups", []):
        a = "recovery_group:%s|" % g["name"]
        out.append(a + "name=" + g["name"])
        for k, (pkg, role) in enumerate(g["packages"], 1):
            out.append(a + "package:%d|name=%s" % (k, pkg))
            out.append(a + "package:%d|role=%s" % (k, role))
            out.append(a + "package:%d|status=%s" % (k, cc_package_status(state, cc, pkg)))
    print("\n".join(out))


def cc_summary(state, cc):
    """critical when a primary cluster is down or a recovery group has no package up; warning
    when a primary cluster is not up otherwise (unmonitored, unreachable, error); else ok."""
    st = [cc_cluster_status(state, c) for c in cc["clusters"]]
    if "down" in st or [g for g in cc.get("recovery_groups", [])
                        if "up" not in [cc_package_status(state, cc, p) for p, r in g["packages"]]]:
        return "critical"
    return "warning" if [x for x in st if x != "up"] else "ok"


def cc_cluster_status(state, c):
    own = state.get("cluster")
    if own and own["name"] == c["name"]:
        return "up" if cluster_up(own) else "down"
    return c.get("status", "up")


def cc_package_status(state, cc, full_name):
    cluster, name = full_name.split("/", 1)
    own = state.get("cluster")
    if own and own["name"] == cluster:
        p = state["packages"].get(name)
        return "up" if p and p["running"] else "down"
    return cc.get("remote_packages", {}).get(full_name, "unknown")


def sample_continental_cluster():
    """cluster1 (this one, monitored every minute with events when it cannot be reached or is
    down) and cluster3 (not monitored) recover on cluster2; rg1 has a package running, rg2 none."""
    return {"name": "cc1",
            "clusters": [{"name": "cluster1", "recovery": "cluster2", "event_level": "normal",
                          "polling_interval": 60,
                          "events": [{"status": "unreachable",
                                      "durations": [[300, "alert"], [600, "alarm"]]},
                                     {"status": "down", "durations": [[120, "alarm"]]}]},
                         {"name": "cluster3", "status": "unmonitored", "recovery": "cluster2"}],
            "recovery_groups": [
                {"name": "rg1", "packages": [["cluster1/pkg1", "primary"],
                                             ["cluster2/pkg1r", "recovery"]]},
                {"name": "rg2", "packages": [["cluster1/pkg2", "primary"],
                                             ["cluster2/pkg2r", "recovery"]]}],
            "remote_packages": {"cluster2/pkg1r": "down", "cluster2/pkg2r": "down"}}


def inject_faults(state):
    """node2 down (its package instances gone), node1's standby LAN lan1 down, the quorum
    server out of node1's reach."""
    c = state["cluster"]
    member(c, "node2")["status"] = "down"
    for p in state["packages"].values():
        if "node2" in p["running"]:
            p["running"].remove("node2")
    iface_of(state, "node1", "lan1")["status"] = "down"
    c["lock"]["unreachable"] = ["node1"]


def cmquerycl(state, args):
    fl, val, ops = options(args, {"-v", "-s"}, {"-f", "-n", "-c", "-C"})
    need_line_format(fl, val)
    if ops:
        raise CmError("Unexpected argument %s." % ops[0], 2)
    nodes = val.get("-n", [])
    for n in nodes:
        need_host(state, n)
    out = []
    if "-s" in fl:
        out = storage_lines(state, state.get("cluster"))
    elif "-c" in val:
        c = need_cluster(state)
        if val["-c"][0] != c["name"]:
            raise CmError("Cluster %s is not configured." % val["-c"][0])
        proposed = dict(c)
        proposed["nodes"] = proposed_nodes(state, c, nodes) if nodes else c["nodes"]
        if "-C" in val:
            write_cluster_ascii(state, proposed, val["-C"][0])
        out = configured_cluster_lines(state, proposed)
    elif nodes:
        for n in nodes:
            out.extend(node_lines(state, n, probe_id(state, n)))
    else:
        for n in unused_hosts(state):
            out.extend(node_lines(state, n, 0))
    print("\n".join(out))


def storage_lines(state, c, only=None):
    """The volume groups seen by the nodes (or by the nodes in "only"); those of cluster c carry
    its id."""
    out = []
    for vg, d in sorted(state["storage"].items()):
        nodes = [n for n in d["nodes"] if only is None or n in only]
        if not nodes:
            continue
        a = "volume_group:%s|" % vg
        out.append(a + "name=" + vg)
        if c and vg in c["volume_groups"]:
            out.append(a + "cluster_id=" + c["id"])
        owner = state["packages"].get(d.get("package") or "", {}).get("running", [])
        for n in nodes:
            out.append(a + "node:%s|activated=%s" % (n, "true" if n in owner else "false"))
            if n in owner:
                out.append(a + "node:%s|activation_mode=exclusive" % n)
        for pv in d["pvs"]:
            for n in nodes:
                out.append(a + "physical_volume:%s|node:%s=%s" % (pv, n, pv))
        for lv, mnt in sorted(d["lvs"].items()):
            for n in nodes:
                out.append(a + "logical_volume:%s|node:%s|mount_directory=%s" % (lv, n, mnt))
    return out


def proposed_nodes(state, c, names):
    """The cluster's nodes for a new node list: members keep their configuration, new nodes
    get every IP, heartbeat on the subnets that carry heartbeat in the cluster now."""
    hb_subnets = set()
    for n in c["nodes"]:
        for x in n["ips"]:
            if x["heartbeat"]:
                for i in state["hosts"][n["name"]]["interfaces"]:
                    if i.get("ip") == x["ip"]:
                        hb_subnets.add(i["subnet"])
    out = []
    for name in names:
        m = member(c, name)
        if m:
            out.append(m)
            continue
        ips = [{"iface": i["name"], "ip": i["ip"], "heartbeat": i["subnet"] in hb_subnets}
               for i in state["hosts"][name]["interfaces"] if i.get("ip")]
        out.append({"name": name, "id": probe_id(state, name), "status": "down", "ips": ips})
    return out


def write_cluster_ascii(state, c, path):
    p = c["params"]
    lines = ["# Cluster configuration of %s" % c["name"], "CLUSTER_NAME                %s" %
             c["name"]]
    lk = c["lock"]
    if lk["type"] == "qs":
        lines += ["QS_HOST                     %s" % lk["qs_host"],
                  "QS_POLLING_INTERVAL         %d" % lk["polling_interval"],
                  "QS_TIMEOUT_EXTENSION        %d" % lk["timeout_extension"]]
    elif lk["type"] == "disk":
        for which in ("first", "second"):
            if lk.get(which + "_vg"):
                lines.append("%s_CLUSTER_LOCK_VG       %s" % (which.upper(), lk[which + "_vg"]))
    for n in c["nodes"]:
        lines.append("NODE_NAME                   %s" % n["name"])
        for x in n["ips"]:
            lines.append("  NETWORK_INTERFACE         %s" % x["iface"])
            lines.append("    %s %s" % ("HEARTBEAT_IP           " if x["heartbeat"]
                                        else "STATIONARY_IP          ", x["ip"]))
        if lk["type"] == "lun" and n["name"] in lk.get("luns", {}):
            lines.append("  CLUSTER_LOCK_LUN          %s" % lk["luns"][n["name"]])
        for which in ("first", "second"):
            if n["name"] in lk.get(which + "_pvs", {}):
                lines.append("  %s_CLUSTER_LOCK_PV     %s" % (which.upper(),
                                                             lk[which + "_pvs"][n["name"]]))
    for k in ("heartbeat_interval", "node_timeout", "auto_start_timeout",
              "network_polling_interval", "failover_optimization",
              "network_failure_detection", "max_configured_packages"):
        lines.append("%-27s %s" % (k.upper(), p[k]))
    for r in c["roles"]:
        lines += ["USER_NAME                   %s" % r["user"],
                  "USER_HOST                   %s" % r["host"],
                  "USER_ROLE                   %s" % r["role"]]
    for vg in c["volume_groups"]:
        lines.append("VOLUME_GROUP                %s" % vg)
    try:
        with open(path, "w") as f:
            f.write("\n".join(lines) + "\n")
    except IOError as e:
        raise CmError("Unable to write %s: %s" % (path, e.strerror))


def cmgetconf(state, args):
    fl, val, ops = options(args, {"-v"}, {"-f", "-c"})
    need_line_format(fl, val)
    c = need_cluster(state)
    if val.get("-c", [c["name"]])[0] != c["name"]:
        raise CmError("Cluster %s is not configured." % val["-c"][0])
    print("\n".join(configured_cluster_lines(state, c)))


def cmruncl(state, args):
    fl, val, ops = options(args, {"-v", "-f"}, {"-n", "-w"})
    c = need_cluster(state)
    if cluster_up(c):
        raise CmError("Cluster %s is already running." % c["name"])
    names = val.get("-n") or [n["name"] for n in c["nodes"]]
    for n in names:
        if not member(c, n):
            raise CmError("Node %s is not a member of cluster %s." % (n, c["name"]))
    now = int(time.time())
    for n in names:
        member(c, n)["status"] = "up"
        print("Node %s is running." % n)
    c["formation_time"] = now
    autostart(state, now)
    print("Cluster %s is running." % c["name"])


def cmhaltcl(state, args):
    fl, val, ops = options(args, {"-v", "-f"}, set())
    c = need_cluster(state)
    now = int(time.time())
    running = [p["name"] for p in state["packages"].values() if p["running"]]
    if running and "-f" not in fl:
        raise CmError("Packages are running (%s); use -f to halt them." % ", ".join(running))
    for n in c["nodes"]:
        halt_in_order(state, n["name"], now)
        n["status"] = "down"
    print("Cluster %s is halted." % c["name"])


def given_members(c, names):
    """The (name, member) pairs of the nodes named on the command line, all of which must be members."""
    if not names:
        raise CmError("No node given.", 2)
    for n in names:
        if not member(c, n):
            raise CmError("Node %s is not a member of cluster %s." % (n, c["name"]))
    return [(n, member(c, n)) for n in names]


def cmrunnode(state, args):
    fl, val, ops = options(args, {"-v"}, {"-w"})
    c = need_cluster(state)
    now = int(time.time())
    for n, m in given_members(c, ops):
        if m["status"] == "up":
            raise CmError("Node %s is already running." % n)
    if not cluster_up(c):
        c["formation_time"] = now
    for n in ops:
        member(c, n)["status"] = "up"
        print("Node %s is running." % n)
    autostart(state, now)


def cmhaltnode(state, args):
    fl, val, ops = options(args, {"-v", "-f"}, set())
    c = need_cluster(state)
    now = int(time.time())
    for n, m in given_members(c, ops):
        on = [p["name"] for p in state["packages"].values() if n in p["running"]]
        if on and "-f" not in fl:
            raise CmError("Packages are running on %s (%s); use -f." % (n, ", ".join(on)))
    for n in ops:
        halt_in_order(state, n, now)
        member(c, n)["status"] = "down"
        print("Node %s is halted." % n)
    autostart(state, now)


def packages_named(state, names):
    if not names:
        raise CmError("No package given.", 2)
    out = []
    for n in names:
        if n not in state["packages"]:
            raise CmError("Package %s is not configured." % n)
        out.append(state["packages"][n])
    return out


def cmrunpkg(state, args):
    fl, val, ops = options(args, {"-v"}, {"-n"})
    c = need_cluster(state)
    pkgs = packages_named(state, ops)
    nodes = val.get("-n", [])
    now = int(time.time())
    for p in pkgs:
        if p["type"] == "FAILOVER":
            if len(nodes) > 1:
                raise CmError("A failover package runs on one node only.")
            targets = nodes or eligible_nodes(state, p)[:1]
            if not targets:
                raise CmError("No node is available to run package %s." % p["name"])
        else:
            targets = nodes or [n for n in eligible_nodes(state, p) if n not in p["running"]]
        for n in targets:
            start_package(state, p, n, now)


def cmhaltpkg(state, args):
    fl, val, ops = options(args, {"-v"}, {"-n"})
    need_cluster(state)
    pkgs = packages_named(state, ops)
    now = int(time.time())
    while pkgs:
        # given together, a package halts after the given ones that depend on it
        names = [q["name"] for q in pkgs]
        p = ([q for q in pkgs if not [d for n in q["running"]
                                      for d in dependents_on(state, q["name"], n)
                                      if d in names]] or pkgs)[0]
        pkgs.remove(p)
        nodes = val.get("-n") or list(p["running"])
        if not p["running"]:
            print("Package %s is not running." % p["name"])
        for n in nodes:
            halt_package(state, p, n, now)
        if p["type"] == "FAILOVER" or not p["running"]:
            p["autorun"] = False


def cmmodpkg(state, args):
    fl, val, ops = options(args, {"-v", "-e", "-d", "-R"}, {"-n", "-s"})
    c = need_cluster(state)
    pkgs = packages_named(state, ops)
    nodes = val.get("-n", [])
    if "-R" in fl:
        svc = (val.get("-s") or [None])[0]
        if svc is None or len(pkgs) != 1:
            raise CmError("-R needs -s <service> and one package.", 2)
        p = pkgs[0]
        if svc not in [s["name"] for s in p["services"]]:
            raise CmError("Service %s is not configured in package %s." % (svc, p["name"]))
        for n in nodes or package_nodes(p, c):
            p["restarts"].setdefault(svc, {})[n] = 0
        print("Restart count of service %s of package %s reset." % (svc, p["name"]))
        return
    if ("-e" in fl) == ("-d" in fl):
        raise CmError("Give one of -e, -d or -R.", 2)
    enable = "-e" in fl
    for p in pkgs:
        if nodes:
            for n in nodes:
                if n not in package_nodes(p, c):
                    raise CmError("Node %s is not configured for package %s." %
                                  (n, p["name"]))
                p["switching"][n] = enable
            print("Node switching of package %s %s on %s." %
                  (p["name"], "enabled" if enable else "disabled", ", ".join(nodes)))
        else:
            p["autorun"] = enable
            print("Package switching of %s %s." % (p["name"], "enabled" if enable
                                                   else "disabled"))
    if enable:
        autostart(state, int(time.time()))  # a halted package with switching enabled starts


def config_files(val, key):
    files = val.get(key, [])
    if not files:
        raise CmError("No configuration file given.", 2)
    return files


def check_cluster_change(state, newc):
    errs = []
    old = state.get("cluster")
    if old:
        if old["name"] != newc["name"]:
            errs.append("Cluster %s is configured; it cannot be renamed to %s." %
                        (old["name"], newc["name"]))
        for n in old["nodes"]:
            if not member(newc, n["name"]) and n["status"] == "up":
                errs.append("Node %s is running; halt it before removing it." % n["name"])
        # the quorum server's resolved address is not part of the configuration
        if cluster_up(old) and dict(old["lock"], qs_ip=None) != dict(newc["lock"], qs_ip=None):
            errs.append("The cluster lock cannot change while the cluster runs.")
        for p in state["packages"].values():
            for n in p["nodes"]:
                if n != "*" and not member(newc, n):
                    errs.append("Node %s is used by package %s." % (n, p["name"]))
    return errs


def report(errs):
    if errs:
        raise CmError("\n".join(errs + ["cmcheckconf: Verification failed."]))


def cmcheckconf(state, args):
    fl, val, ops = options(args, {"-v"}, {"-C", "-P"})
    if "-C" in val:
        newc, errs = parse_cluster_ascii(state, config_files(val, "-C")[0])
        report(errs + check_cluster_change(state, newc))
    else:
        cfgs, errs = [], []
        for f in config_files(val, "-P"):
            cfg, e = parse_package_ascii(f)
            cfgs.append(cfg)
            errs += e
        report(errs or check_packages(state, cfgs))
    print("Verification completed with no errors found.")


def cmapplyconf(state, args):
    fl, val, ops = options(args, {"-v", "-f"}, {"-C", "-P"})
    if "-C" in val:
        newc, errs = parse_cluster_ascii(state, config_files(val, "-C")[0])
        report(errs + check_cluster_change(state, newc))
        old = state.get("cluster")
        if old:
            newc["id"] = old["id"]
            newc["formation_time"] = old.get("formation_time")
        else:
            newc["id"] = str(state["next_cluster_id"])
            state["next_cluster_id"] += 1
        if newc["lock"]["type"] == "qs" and old and old["lock"].get("qs_host") == \
                newc["lock"]["qs_host"]:
            newc["lock"]["qs_ip"] = old["lock"].get("qs_ip")
        used = set(n["id"] for n in (old or {"nodes": []})["nodes"])
        for n in newc["nodes"]:
            m = member(old, n["name"]) if old else None
            n["status"] = m["status"] if m else "down"
            if m:
                n["id"] = m["id"]
            else:
                n["id"] = max(used | {0}) + 1
                used.add(n["id"])
        state["cluster"] = newc
        for p in state["packages"].values():
            if p["nodes"] == ["*"]:
                for n in newc["nodes"]:
                    p["switching"].setdefault(n["name"], True)
        print("Cluster %s configuration applied." % newc["name"])
    else:
        cfgs, errs = [], []
        for f in config_files(val, "-P"):
            cfg, e = parse_package_ascii(f)
            cfgs.append(cfg)
            errs += e
        report(errs or check_packages(state, cfgs))
        c = state["cluster"]
        for cfg in cfgs:
            old = state["packages"].get(cfg["name"])
            p = new_package(cfg, c)
            if old:
                for k in ("running", "autorun", "last_run", "last_halt", "restarts",
                          "environment"):
                    p[k] = old[k]
                for s in p["services"]:
                    for o in old["services"]:
                        if o["name"] == s["name"]:
                            s["restart_limit"] = o.get("restart_limit", "0")
                for n in package_nodes(p, c):
                    p["switching"][n] = old["switching"].get(n, True)
            state["packages"][cfg["name"]] = p
            print("Package %s configuration applied." % cfg["name"])


def cmdeleteconf(state, args):
    fl, val, ops = options(args, {"-v", "-f"}, {"-c", "-p"})
    c = need_cluster(state)
    if "-c" in val:
        if val["-c"][0] != c["name"]:
            raise CmError("Cluster %s is not configured." % val["-c"][0])
        if cluster_up(c):
            raise CmError("Cluster %s is running; halt it first." % c["name"])
        state["cluster"] = None
        state["packages"] = {}
        print("Cluster %s deleted." % val["-c"][0])
        return
    names = val.get("-p", [])
    pkgs = packages_named(state, names)
    for p in pkgs:
        if p["running"]:
            raise CmError("Package %s is running; halt it first." % p["name"])
        for q in state["packages"].values():
            if q["name"] not in names:
                for d in q["dependencies"]:
                    if d["condition"].split("=")[0].strip() == p["name"]:
                        raise CmError("Package %s depends on %s." % (q["name"], p["name"]))
    for p in pkgs:
        del state["packages"][p["name"]]
        print("Package %s deleted." % p["name"])


CONTROL_SCRIPT = """#!/bin/sh
# Package control script template.
# Set the values below, then distribute the script to every node of the package.
# Called as "<script> start" or "<script> stop" when the package starts or halts.

PATH=/usr/bin:/usr/sbin:/bin:/sbin
export PATH

# Volume groups activated for the package (VG[0]=vg01 ...)
VGCHANGE="vgchange -a e"
# VG[0]=""

# File systems mounted for the package
# LV[0]=""; FS[0]=""; FS_MOUNT_OPT[0]=""

# Relocatable IP addresses and their subnets
# IP[0]=""
# SUBNET[0]=""

# Services: name, command and restart policy
# SERVICE_NAME[0]=""
# SERVICE_CMD[0]=""
# SERVICE_RESTART[0]=""

customer_defined_run_cmds()
{
    : # commands run when the package starts
}

customer_defined_halt_cmds()
{
    : # commands run when the package halts
}

case "$1" in
    start) customer_defined_run_cmds ;;
    stop)  customer_defined_halt_cmds ;;
    *) echo "usage: $0 start|stop" >&2; exit 1 ;;
esac
exit 0
"""


def cmmakepkg(state, args):
    fl, val, ops = options(args, {"-v", "-s"}, set())
    if "-s" not in fl or len(ops) != 1:
        raise CmError("Usage: cmmakepkg -s <file>", 2)
    path = ops[0]
    if os.path.exists(path):
        raise CmError("File %s already exists." % path)
    try:
        with open(path, "w") as f:
            f.write(CONTROL_SCRIPT)
    except IOError as e:
        raise CmError("Unable to write %s: %s" % (path, e.strerror))
    os.chmod(path, 0o744)
    print("Package control script is created.")


def parstatus(state, args):
    fl, val, ops = options(args, {"-w"}, set())
    h = need_host(state, local_node(state))
    if not h.get("npar"):
        raise CmError("This system does not support nPartitions.")
    print("The local partition number is %s." % h["npar"])


def vparstatus(state, args):
    fl, val, ops = options(args, {"-w"}, set())
    h = need_host(state, local_node(state))
    if not h.get("vpar"):
        raise CmError("Virtual partitions are not running on this system.")
    print(h["vpar"])


def srvctl(state, args):
    if args[:2] == ["config", "database"]:
        for db in sorted(state.get("oracle") or {}):
            print(db)
    elif args[:2] == ["status", "database"] and len(args) == 4 and args[2] == "-d":
        db = (state.get("oracle") or {}).get(args[3])
        if db is None:
            raise CmError("Database %s is not configured." % args[3])
        c = state.get("cluster")
        for node, inst in sorted(db.items()):
            up = c is not None and node_up(c, node)
            print("Instance %s is %srunning on node %s" % (inst, "" if up else "not ", node))
    else:
        raise CmError("Unsupported srvctl call.", 2)


def init(args):
    """cmstub-init [--reset] [--no-cluster] [--continental] [--faults]: create the state from the
    sample when absent; --continental adds a continental cluster, --faults node and network
    faults (see inject_faults)."""
    for a in args:
        if a not in ("--reset", "--no-cluster", "--continental", "--faults"):
            raise CmError("Usage: cmstub-init [--reset] [--no-cluster] [--continental] "
                          "[--faults]", 2)
    with Locked():
        if "--no-cluster" in args:
            save(sample_state(with_cluster=False))
        elif "--reset" in args or not os.path.exists(STATE_FILE):
            state = sample_state()
            if "--continental" in args:
                state["continental_cluster"] = sample_continental_cluster()
            if "--faults" in args:
                inject_faults(state)
            save(state)
            # the packages' control scripts are on their nodes (here), as in a running cluster
            for p in state["packages"].values():
                for path in {p["run_script"], p["halt_script"]} - {""}:
                    if not os.path.exists(path):
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, "w") as f:
                            f.write(CONTROL_SCRIPT)
                        os.chmod(path, 0o744)
    print(STATE_FILE)


READERS = {"cmviewcl": cmviewcl, "cmviewconcl": cmviewconcl, "cmquerycl": cmquerycl,
           "cmgetconf": cmgetconf, "cmcheckconf": cmcheckconf, "parstatus": parstatus,
           "vparstatus": vparstatus, "srvctl": srvctl}
WRITERS = {"cmruncl": cmruncl, "cmhaltcl": cmhaltcl, "cmrunnode": cmrunnode,
           "cmhaltnode": cmhaltnode, "cmrunpkg": cmrunpkg, "cmhaltpkg": cmhaltpkg,
           "cmmodpkg": cmmodpkg, "cmapplyconf": cmapplyconf, "cmdeleteconf": cmdeleteconf,
           "cmmakepkg": cmmakepkg}


def main(argv):
    if len(argv) < 2:
        sys.stderr.write("usage: cmstub.py <command> [args]\n")
        return 2
    cmd, args = argv[1], argv[2:]
    try:
        if cmd == "cmstub-init":
            init(args)
            return 0
        fn = READERS.get(cmd) or WRITERS.get(cmd)
        if fn is None:
            raise CmError("%s: not served by this stand-in." % cmd, 2)
        with Locked():
            state = load()
            # the software is installed on the inventory's hosts only: elsewhere (a remote shell
            # to another host) the command is missing, as the shell reports it
            if os.environ.get("CMSTUB_NODE") and local_node(state) not in state["hosts"]:
                raise CmError("not found", 127)
            fn(state, args)
            if cmd in WRITERS:
                save(state)
        return 0
    except CmError as e:
        sys.stdout.flush()
        sys.stderr.write("%s: %s\n" % (cmd, e))
        return e.code


if __name__ == "__main__":
    sys.exit(main(sys.argv))
