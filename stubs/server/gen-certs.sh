#!/bin/bash
# Points the app's hosts at the backend stand-in: from the http(s)://host literals in src/main/java
# (IP literals skipped) writes <outdir>/hosts mapping each to 127.0.0.1, <outdir>/server.jks (a server
# certificate for all of them, signed by a throw-away CA), <outdir>/trust.jks trusting that CA and
# <outdir>/ca.pem (for curl --cacert). Store passwords: changeit. Run from the repo root.
set -e
out=${1:-target/stub}
mkdir -p "$out"
names=$( (grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main/java | sed -E 's#^https?://##' \
    | grep -vE '^[0-9.]+$'; echo localhost) | sort -u)
hosts=$(for h in $names; do echo "127.0.0.1 $h"; done)
if [ -f "$out/server.jks" ] && [ -f "$out/trust.jks" ] && [ "$(cat "$out/hosts" 2>/dev/null)" = "$hosts" ]; then
    exit 0
fi
san=$(for h in $names; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
rm -f "$out/server.jks" "$out/trust.jks" "$out/ca.p12" "$out/ca.pem"
kt() { keytool "$@" -storepass changeit -keypass changeit -storetype PKCS12 -noprompt; }
kt -genkeypair -alias ca -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in-ca -ext bc:c \
    -keystore "$out/ca.p12" 2>/dev/null
kt -exportcert -rfc -alias ca -keystore "$out/ca.p12" > "$out/ca.pem"
kt -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in-backend \
    -keystore "$out/server.jks" 2>/dev/null
kt -certreq -alias server -keystore "$out/server.jks" \
    | kt -gencert -rfc -alias ca -keystore "$out/ca.p12" -validity 3650 \
        -ext "san=$san" -ext eku=serverAuth -ext ku=digitalSignature,keyEncipherment > "$out/server.pem"
kt -importcert -alias ca -file "$out/ca.pem" -keystore "$out/server.jks" >/dev/null 2>&1
kt -importcert -alias server -file "$out/server.pem" -keystore "$out/server.jks" >/dev/null 2>&1
kt -importcert -alias ca -file "$out/ca.pem" -keystore "$out/trust.jks" >/dev/null 2>&1
rm -f "$out/ca.p12" "$out/server.pem"
echo "$hosts" > "$out/hosts"
