#!/usr/bin/env bash
# 替身（stand-in）：XXL-Job 调度中心（admin）的一部分。
# 向执行器 /run 发触发（xxl-job-core 2.4.1 的 TriggerParam），再轮询 /log（LogParam）打印任务日志，直到任务结束或超时。
# 用法：trigger.sh HANDLER [PARAM]
# 环境变量：XXL_EXECUTOR_PORT（默认 9999）、XXL_JOB_TOKEN（默认 fbs-token）、
#           XXL_JOB_ID（默认由 HANDLER 算出，各 handler 各用一个任务线程）、TRIGGER_TIMEOUT（秒，默认 120）
# 执行器的 /log 在日志文件存在时总回 isEnd=false（结束由 admin 判断），所以以日志中的 "job execute end(" 为结束标志。
# 退出码：0 任务 handleCode=200；1 触发失败、任务失败或超时。
set -euo pipefail

HANDLER="${1:?usage: trigger.sh HANDLER [PARAM]}"
PARAM="${2:-}"
URL="http://127.0.0.1:${XXL_EXECUTOR_PORT:-9999}"
TOKEN="${XXL_JOB_TOKEN:-fbs-token}"
JOB_ID="${XXL_JOB_ID:-$(( $(printf '%s' "$HANDLER" | cksum | cut -d' ' -f1) % 1000000 + 1 ))}"
TIMEOUT="${TRIGGER_TIMEOUT:-120}"
NOW_MS="$(date +%s%3N)"
LOG_ID="$NOW_MS"

post() { # post PATH JSON
  curl -sS -X POST "$URL$1" -H "Content-Type: application/json" -H "XXL-JOB-ACCESS-TOKEN: $TOKEN" --data-binary "$2"
}

BODY="$(python3 -c '
import json, sys
h, p, job, log_id, now = sys.argv[1:6]
print(json.dumps({"jobId": int(job), "executorHandler": h, "executorParams": p,
    "executorBlockStrategy": "SERIAL_EXECUTION", "executorTimeout": 0,
    "logId": int(log_id), "logDateTime": int(now), "glueType": "BEAN", "glueSource": "",
    "glueUpdatetime": int(now), "broadcastIndex": 0, "broadcastTotal": 1}))
' "$HANDLER" "$PARAM" "$JOB_ID" "$LOG_ID" "$NOW_MS")"

echo "trigger $HANDLER param='$PARAM' jobId=$JOB_ID logId=$LOG_ID"
RUN="$(post /run "$BODY")"
echo "run: $RUN"
if [ "$(printf '%s' "$RUN" | python3 -c 'import json,sys; print(json.load(sys.stdin).get("code"))')" != "200" ]; then
  exit 1
fi

FROM=1
DEADLINE=$(( $(date +%s) + TIMEOUT ))
while [ "$(date +%s)" -lt "$DEADLINE" ]; do
  sleep 1
  RESP="$(post /log "{\"logDateTim\":$NOW_MS,\"logId\":$LOG_ID,\"fromLineNum\":$FROM}")" || continue
  # 输出：下一行号、状态（run / end-ok / end-fail），然后是新日志内容
  OUT="$(printf '%s' "$RESP" | python3 -c '
import json, sys
r = json.load(sys.stdin); c = r.get("content") or {}
text = c.get("logContent") or ""
nxt = int(sys.argv[1])
state = "run"
if not text.startswith("readLog fail"):
    if c.get("toLineNum", 0) >= nxt:
        nxt = c["toLineNum"] + 1
    if "job execute end(" in text:
        state = "end-ok" if "handleCode=200" in text else "end-fail"
    elif c.get("isEnd", c.get("end")):
        state = "end-fail"
else:
    text = ""
print(nxt); print(state); sys.stdout.write(text.replace("<br>", "\n"))
' "$FROM")"
  FROM="$(printf '%s\n' "$OUT" | sed -n 1p)"
  STATE="$(printf '%s\n' "$OUT" | sed -n 2p)"
  printf '%s\n' "$OUT" | sed -n '3,$p' | sed '/^$/d'
  case "$STATE" in
    end-ok) exit 0 ;;
    end-fail) exit 1 ;;
  esac
done
echo "timeout after ${TIMEOUT}s" >&2
exit 1
