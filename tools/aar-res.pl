#!/usr/bin/perl
# Rewrites an unpacked AAR's res folder (made for aapt2) so that Debian's aapt (aapt1, API 29) takes it.
use strict; use warnings; use File::Find; use File::Path qw(remove_tree);
my $res = shift or die "usage: aar-res.pl RES_DIR\n";
opendir(my $dh, $res) or die $!;
for my $d (readdir $dh) {   # folders qualified above API 29 hold only what API 29 lacks
  remove_tree("$res/$d") if $d =~ /-v(\d+)(-|$)/ && $1 > 29;
}
closedir $dh;
my (@files, %macro);
find(sub { push @files, $File::Find::name if -f && /\.xml$/ }, $res);
for my $f (@files) {
  open my $in, '<', $f or die $!; local $/; my $x = <$in>; close $in;
  $macro{$1} = $2 while $x =~ m{<macro name="([^"]+)">([^<]*)</macro>}g;
}
for my $f (@files) {
  open my $in, '<', $f or die $!; local $/; my $x = <$in>; close $in;
  my $o = $x;
  if ($f =~ m{/values[^/]*/}) {
    $x =~ s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
    $x =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    $x =~ s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    $x =~ s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" name="$1" format="fraction">$2</item>}g;
    $x =~ s{<attr format="[^"]*" (name="android:[^"]+")}{<attr $1}g;
    $x =~ s{(<attr name="android:[^"]+") format="[^"]*"}{$1}g;
    $x =~ s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
  } else {
    $x =~ s{"\@id/}{"\@+id/}g;
    $x =~ s{\s+android:lStar="[^"]*"}{}g;
  }
  $x =~ s{\@macro/([\w.]+)}{$macro{$1} // die "no macro $1 in $f\n"}ge;
  if ($x ne $o) { open my $out, '>', $f or die $!; print $out $x; close $out; }
}
