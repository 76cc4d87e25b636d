#!/bin/sh
# Test helper: stands for a browser or an editor, and records its arguments in $RECORD_FILE.
printf '%s\n' "$*" >> "$RECORD_FILE"
