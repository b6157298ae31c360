/*
 * Stand-in for the maker's ffmpeg program (not available here), which the app ships as
 * libffmpegbnbexec.so in its native library folder and app.media.FfmpegExecutor runs there with the
 * command's arguments: hands the same arguments on to Debian's ffmpeg program, which does the work
 * (audio extraction, silence, concatenation, filters), with its exit status. Built for this machine
 * by tools/prepare.sh.
 */
#include <stdio.h>
#include <unistd.h>

int main(int argc, char **argv) {
    (void) argc;
    argv[0] = "ffmpeg";
    /* FfmpegExecutor hands on an environment with no PATH: execvp then looks in /bin and /usr/bin. */
    execvp("ffmpeg", argv);
    perror("ffmpeg");
    return 127;
}
