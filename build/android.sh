#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called by maven-antrun-plugin):
#   unpack TARGET            unzip every copied AAR into TARGET/aar/unpacked[-test]/NAME
#   link TARGET FRAMEWORK    put the AARs' classes on the class paths, make library values XML
#                            readable by Debian's aapt 10, link all resources (R + resources.ap_),
#                            and tell Robolectric where the manifest and resources are.
set -euo pipefail
step=$1 target=$2
root=$(cd "$(dirname "$0")/.." && pwd)
case $step in
unpack)
  for kind in app test; do
    out=$target/aar/unpacked; [ $kind = test ] && out=$target/aar/unpacked-test
    rm -rf "$out"; mkdir -p "$out"
    for aar in "$target"/aar/$kind/*.aar; do
      [ -e "$aar" ] || continue
      name=$(basename "$aar" .aar)
      mkdir -p "$out/$name" && unzip -q -o "$aar" -d "$out/$name"
    done
  done
  ;;
link)
  framework=$3
  mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
  for dir in "$target"/aar/unpacked/*/; do
    case $(basename "$dir") in refresh-*) continue ;; esac   # rewritten to AndroidX in jetified.jar
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
  done
  unzip -q -o "$target/aar/jetified.jar" -d "$target/classes"
  for dir in "$target"/aar/unpacked-test/*/; do
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/test-classes"
  done
  res_args=(-S "$root/src/main/res") packages=()
  for dir in "$target"/aar/unpacked/*/; do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -d "$dir/res" ] || continue
    # Debian's framework-res is API 29: drop the libraries' resources for API 30 and up.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    # aapt 10 predates these library forms: <id> tags, redeclared android: attr formats, <macro>
    # values (inlined where used), and lStar (API 31, kept as a local attr for its styleable).
    find "$dir/res" -name '*.xml' -print0 | RESDIR="$dir/res" xargs -0 -r perl -0777 -i -pe '
      BEGIN { for my $f (glob($ENV{RESDIR} . "/values*/*.xml")) { open(my $h, "<", $f) or next; local $/; my $t = <$h>;
              while ($t =~ m#<macro name="([^"]+)">([^<]*)</macro>#g) { $macro{$1} = $2 } } }
      s#<macro name="[^"]*">[^<]*</macro>\s*##g;
      for my $i (1 .. 3) { s#\@macro/([\w.]+)#$macro{$1}#g }
      s#<id ([^>]*)/>#<item type="id" $1/>#g; s#<id ([^>]*)>#<item type="id" $1>#g; s#</id>#</item>#g;
      s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
      s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="$1"#g;
      s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g;
      s#<dimen name="([^"]+)">([\d.]+%)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;
      s# android:lStar="[^"]*"##g; s#"\@id/#"\@+id/#g'
    res_args+=(-S "$dir/res")
  done
  extra=$(IFS=:; echo "${packages[*]}")
  if ! log=$(aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
        "${res_args[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1); then
    echo "$log" >&2; exit 1
  fi
  mkdir -p "$target/test-classes/com/android/tools"
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.raltenia.xaasas.wallpaper
PROPS
  ;;
esac
