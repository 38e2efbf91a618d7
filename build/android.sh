#!/usr/bin/env bash
# Puts the AARs' classes on the class paths, links the resources into R and the resource APK that
# Robolectric reads, and fits the Kotlin Android extensions plugin and the refresh layout AARs to
# the classes this build has.
set -euo pipefail
T=target
rm -rf $T/aar/x
mkdir -p $T/aar/x $T/classes $T/test-classes/com/android/tools $T/res $T/generated-sources/r
res=() pkgs=(com.gartadex.lib_base)
for a in $T/aar/main/*.aar $T/aar/test/*.aar; do
  d=$T/aar/x/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  out=$T/classes
  [[ $a == */test/* ]] && out=$T/test-classes
  if [[ $a == */refresh-*-2.0.5.aar ]]; then
    java build/Rewrite.java "$d/classes.jar" $out android/support/annotation/=androidx/annotation/ \
      android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager android/support/v4/app/=androidx/fragment/app/ \
      android/support/v4/widget/NestedScrollView=androidx/core/widget/NestedScrollView \
      android/support/v4/view/=androidx/core/view/ android/support/v4/content/=androidx/core/content/ \
      android/support/v7/widget/RecyclerView=androidx/recyclerview/widget/RecyclerView \
      android/support/design/widget/CoordinatorLayout=androidx/coordinatorlayout/widget/CoordinatorLayout \
      android/support/design/widget/AppBarLayout=com/google/android/material/appbar/AppBarLayout
  elif [ -f "$d/classes.jar" ]; then
    unzip -q -o "$d/classes.jar" -d $out
  fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out; done
  [[ $a == */test/* ]] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | sed -n '1s/.*"\(.*\)"/\1/p'))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/res/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/res/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.gartadex.ppt
PROPS
java build/Rewrite.java $T/aar/kotlin-android-extensions-*.jar $T/aar/android-extensions.jar \
  org/jetbrains/kotlin/com/intellij/=com/intellij/
