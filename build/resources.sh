#!/usr/bin/env bash
# The resource step (shared/DESIGN.md): unpacks PullToRefresh and androidx.test:monitor, then
# packs src/main/res with aapt so that every resource keeps the id that R.java gives it.
set -eu
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1
fw=/usr/share/android-framework-res/framework-res.apk
ptr=$out/pulltorefresh
rm -rf "$ptr" "$out/packed/monitor" "$out/aapt" "$out/generated-sources/aapt"
mkdir -p "$ptr" "$out/packed/monitor" "$out/aapt/R.txt" "$out/aapt/public/values" "$out/generated-sources/aapt"
unzip -q -o "$out/packed/library.apklib" 'src/*' 'res/*' -d "$ptr"
unzip -q -o "$out/packed/monitor.aar" classes.jar -d "$out/packed/monitor"

# 1. what is defined
aapt package -f -M "$top/src/main/AndroidManifest.xml" -I "$fw" --auto-add-overlay \
  -S "$top/src/main/res" -S "$ptr/res" -J "$out/aapt" --output-text-symbols "$out/aapt/R.txt"

# 2. a public.xml that pins each defined resource to R.java's id
awk '
  FNR == NR { if ($2 != "styleable") defined[$2 "/" $3] = 1; next }
  /public static final class/ { type = $5; next }
  /public static final int [A-Za-z_0-9]+ = 0x/ {
    name = $5; id = $7; sub(/;.*/, "", id)
    if (defined[type "/" name]) {
      if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, id
    }
  }
  BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
  END { print "</resources>" }
' "$out/aapt/R.txt/R.txt" "$top/src/main/java/cn/melvirio/xiangzhizun/R.java" > "$out/aapt/public/values/public.xml"

# 3. the packed resources, and the library's own R
aapt package -f -M "$top/src/main/AndroidManifest.xml" -I "$fw" --auto-add-overlay \
  -S "$out/aapt/public" -S "$top/src/main/res" -S "$ptr/res" -F "$out/resources.ap_" \
  -m -J "$out/generated-sources/aapt" --custom-package com.handmark.pulltorefresh.library
