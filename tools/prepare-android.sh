#!/usr/bin/env bash
# Build step (generate-sources): Maven resolves AARs but puts none on a class path.
# Unpacks each AAR that maven-dependency-plugin copied to target/aars/{main,test}, puts its classes.jar and
# libs/*.jar into target/classes (test AARs: target/test-classes), then runs aapt once over the app's res/ and
# every library res/: it writes the app's R, each library package's R (same ids) and target/resources.ap_.
set -euo pipefail
target=$1
framework=$2
exploded=$target/aar-exploded
mkdir -p "$exploded" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

for scope in main test; do
  [[ $scope == main ]] && out=$target/classes || out=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [[ -e $aar ]] || continue
    dir=$exploded/$scope/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [[ -e $jar ]] || continue
      unzip -qqo "$jar" -d "$out" -x 'META-INF/*' || [[ $? == 11 ]] # 11: nothing under META-INF
    done
  done
done

res=(-S src/main/res)
packages=()
for dir in "$exploded"/main/*/; do
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  has_res=no
  if [[ -d $dir/res ]] && [[ -n $(find "$dir/res" -type f -print -quit) ]]; then
    res+=(-S "$dir/res")
    has_res=yes
  fi
  # packages whose R is already a source file of the project keep it
  case $package in pl.droidsonroids.gif|com.evrovan.feedads) continue ;; esac
  if [[ $has_res == yes || -s $dir/R.txt ]]; then
    packages+=("$package")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -A src/main/assets \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
