/*
 * A stand-in for the maker's reader library UhfReaderAPI2 and for the UHF/HF RFID reader module it
 * drives, neither of which can be had here. It exports every native of com.lorrovik.ModuleControl
 * and keeps a simulated reader in memory for each open port; shared/STANDIN.md says what each call
 * does. The "serial port" is a text file that describes the reader and its tags (see README.md).
 */
#include <ctype.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "com_lorrovik_ModuleControl.h"

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_lorrovik_ModuleControl_##name
#define ENV JNIEnv *env, jclass cls
typedef jbyteArray bytes;
typedef jintArray ints;
/* argument groups that many natives share */
#define ONCE_OUT bytes count, ints len, bytes out, jbyte rssi   /* a ...Once call's outputs */
#define LOOP_OUT bytes count, jbyte rssi                        /* a Start...Loop's count */
#define REGION_IN bytes pwd, jbyte bank, bytes start, bytes words
#define EPC_IN bytes epc, jint epcWords
#define UNWRAP(...) __VA_ARGS__
/* a ...Once call and its Start...Loop with the same inputs: both hand them on to call */
#define ONCE_AND_LOOP(once, start, loop, inputs, call, ...) \
    NATIVE(jboolean, once)(ENV, jint h, UNWRAP inputs, ONCE_OUT) { return call(env, h, 0, __VA_ARGS__, count, len, out); } \
    NATIVE(jboolean, start)(ENV, jint h, UNWRAP inputs, LOOP_OUT) { return call(env, h, loop, __VA_ARGS__, count, NULL, NULL); }

enum { UHF = 1, A = 2, V = 4 };   /* tag kinds: UHF, ISO14443A, ISO15693 */
enum { NAMED = 8, LOGIN = 16 };   /* with the kinds: the call names its tag; only private tags answer */
enum { SKIP = -2, MAXTAGS = 16, PORTS = 8, BUF = MAXTAGS * (1 + 32 + 1024) };
/* the loops, each named by its collector */
enum { L_INVENTORY = 1, L_ONE_BANK, L_TWO_BANK, L_READ, L_WRITE, L_ERASE, L_LOCK, L_KILL, L_SECURE,
       L_USER_SPECIAL, L_HF_INVENTORY, L_A_INVENTORY, L_A_READ_ONE, L_A_READ_MULTI, L_A_WRITE,
       L_A_COUNTER, L_A_PRIVACY, L_A_LOGIN, L_A_FIND, L_A_TRANS, L_V_INVENTORY, L_V_QUIET,
       L_V_READ_ONE, L_V_READ_MULTI, L_V_WRITE, L_V_LOCK };

typedef struct {
    int kind, idlen, killed, quiet, priv;
    uint8_t uid[16], rssi, pass[4], locked[64], mem[1024];  /* UHF: 4 banks of 32 bytes, the EPC in bank 1 */
    uint32_t counter;
} Tag;

typedef struct {   /* what a factory reset puts back */
    uint8_t readPower[8], writePower, dwell[4], freq[6 + 256], reg[256], saved[256], ant;
    int readPowers, dwellLen;
} Settings;

typedef struct {
    int open, asleep, ntags, loop, count, buflen;
    char name[64];
    uint8_t hw, fw, region, buf[BUF];
    Tag tag[MAXTAGS];
    Settings set;
    int hasKey; uint8_t resetKey[4];
    int updating; uint32_t size, received; uint8_t nextPack;
    int select; uint32_t selStart; uint8_t selBank, selBits, mask[32];
    int applied, certs, certLen; uint8_t cert[64];
    int auth, authCert; uint8_t authRandom[8];
    int identifying, idEpcLen; uint8_t idRandom[8], idEpc[32];
    int heldLen[8], keyLen[8]; uint8_t heldMask, savedMask, held[8][16], key[8][16];
} Port;

typedef struct {   /* one tag operation: which tags answer, and its arguments */
    int kinds, hasId, idLen, rssi, option;
    int bank, start, words, bank2, start2, words2, dataLen;
    uint8_t id[32], pwd[4], key[6], data[32];
} Req;
typedef int (*Op)(Tag *t, Req *r, uint8_t *out);   /* bytes put in out, -1 failed, SKIP no answer */

static Port ports[PORTS];

/* ---- arrays: a null or short input reads as zeros; an output is cut to its array ---- */
static int length(JNIEnv *env, jarray a) { return a ? (*env)->GetArrayLength(env, a) : 0; }
static void get(JNIEnv *env, bytes a, void *dst, int n) {
    int have = length(env, a);
    memset(dst, 0, n);
    if (have) (*env)->GetByteArrayRegion(env, a, 0, have < n ? have : n, dst);
}
static int get1(JNIEnv *env, bytes a) { uint8_t b; get(env, a, &b, 1); return b; }
static void put(JNIEnv *env, bytes a, const void *src, int n) {
    int room = length(env, a);
    if (n > room) n = room;
    if (n > 0) (*env)->SetByteArrayRegion(env, a, 0, n, src);
}
static void put1(JNIEnv *env, bytes a, int v) { uint8_t b = v; put(env, a, &b, 1); }
static void putInt(JNIEnv *env, ints a, jint v) { if (length(env, a)) (*env)->SetIntArrayRegion(env, a, 0, 1, &v); }
static void fresh(uint8_t *out, int n) {
    FILE *f = fopen("/dev/urandom", "rb");
    fread(out, 1, n, f);
    fclose(f);
}

/* ---- ports ---- */
static Port *slot(jint h) { return h >= 1 && h <= PORTS && ports[h - 1].open ? &ports[h - 1] : NULL; }
/* an open, awake port; it puts the reader's name in name */
static Port *port(JNIEnv *env, jint h, bytes name) {
    Port *p = slot(h);
    if (!p || p->asleep) return NULL;
    put(env, name, p->name, strlen(p->name));
    return p;
}
static void factorySettings(Port *p) { memset(&p->set, 0, sizeof p->set); p->set.ant = 1; }
static int hex(const char *s, uint8_t *out, int max) {
    int n = 0;
    for (; isxdigit(s[0]) && isxdigit(s[1]) && n < max; s += 2) sscanf(s, "%2hhx", &out[n++]);
    return *s ? -1 : n;
}

NATIVE(jint, UhfOpenPort)(ENV, jstring serialname, jbyte baudrateindex) {
    Port *p = ports;
    while (p < ports + PORTS && p->open) p++;
    const char *path = (*env)->GetStringUTFChars(env, serialname, NULL);
    FILE *f = p < ports + PORTS ? fopen(path, "r") : NULL;
    (*env)->ReleaseStringUTFChars(env, serialname, path);
    if (!f) return -1;
    memset(p, 0, sizeof *p);
    factorySettings(p);
    char line[256], kind[16], id[80];
    int hw, fw, region, rssi = 0;
    while (fgets(line, sizeof line, f)) {
        Tag *t = &p->tag[p->ntags];
        if (sscanf(line, "reader %63s %d %d %d", p->name, &hw, &fw, &region) == 4) {
            p->hw = hw; p->fw = fw; p->region = region;
        } else if (p->ntags < MAXTAGS && sscanf(line, "%15s %79s %d", kind, id, &rssi) >= 2) {
            t->kind = !strcmp(kind, "uhf") ? UHF : !strcmp(kind, "14443a") ? A : !strcmp(kind, "15693") ? V : 0;
            t->idlen = hex(id, t->kind == UHF ? t->mem + 32 : t->uid, t->kind == UHF ? 32 : 16);
            t->rssi = rssi;
            if (t->kind && t->idlen > 0 && !(t->kind == UHF && t->idlen % 2)) p->ntags++;
            else memset(t, 0, sizeof *t);
        }
    }
    fclose(f);
    p->open = 1;
    return p - ports + 1;
}

NATIVE(jboolean, UhfClosePort)(ENV, jint handle) {
    Port *p = slot(handle);
    if (p) p->open = 0;
    return p != NULL;
}

/* ---- tag records, once, loops and collectors ---- */
static uint8_t *tagId(Tag *t) { return t->kind == UHF ? t->mem + 32 : t->uid; }
static int selected(Port *p, Tag *t) {
    for (uint32_t i = 0; p->select && i < p->selBits; i++) {
        uint32_t bit = p->selStart + i;
        if ((t->mem[p->selBank * 32 + bit / 8] >> (7 - bit % 8) & 1) != (p->mask[i / 8] >> (7 - i % 8) & 1)) return 0;
    }
    return 1;
}
static int answers(Port *p, Tag *t, Req *r) {
    if (!(r->kinds & t->kind) || t->killed || t->priv != !!(r->kinds & LOGIN) || (t->kind == UHF && !selected(p, t))) return 0;
    if (r->hasId) return (r->idLen ? r->idLen : t->idlen) == t->idlen && !memcmp(r->id, tagId(t), t->idlen);
    return !t->quiet;
}
static int answering(Port *p, Req *r) {
    int n = 0;
    for (Tag *t = p->tag; t < p->tag + p->ntags; t++) n += answers(p, t, r);
    return n;
}
/* runs op on the first tag that answers, or on all of them; puts one record per success in buf */
static int run(Port *p, Op op, Req *r, int all, uint8_t *buf, int *len) {
    int count = 0;
    *len = 0;
    for (Tag *t = p->tag; t < p->tag + p->ntags; t++) {
        if (!answers(p, t, r)) continue;
        uint8_t *rec = buf + *len;
        rec[0] = t->idlen;
        memcpy(rec + 1, tagId(t), t->idlen);
        int n = op(t, r, rec + 1 + t->idlen);
        if (n == SKIP) continue;
        if (n >= 0) { *len += 1 + t->idlen + n; count++; }
        if (!all) break;
    }
    return count;
}
/* a ...Once call (loop 0) or the Start...Loop of loop */
static jboolean tags(JNIEnv *env, jint h, int loop, Op op, Req *r, bytes count, ints len, bytes out) {
    Port *p = port(env, h, NULL);
    if (!p) return 0;
    uint8_t once[BUF], *buf = loop ? p->buf : once;
    int n, records = run(p, op, r, loop, buf, &n);
    if (!loop && !records) return 0;
    if (loop) { p->loop = loop; p->count = records; p->buflen = n; }
    put1(env, count, records);
    putInt(env, len, n);
    put(env, out, buf, n);
    return 1;
}
/* a record split: its id to id, its data to data with the data's length in len */
static jboolean split(JNIEnv *env, const uint8_t *rec, int n, bytes id, ints len, bytes data) {
    int head = n ? 1 + rec[0] : 0;
    put(env, id, rec + 1, head - 1);
    putInt(env, len, n - head);
    put(env, data, rec + head, n - head);
    return 1;
}
/* hands out and empties the buffer of loop, where it runs; with id, its first record split */
static jboolean collect(JNIEnv *env, jint h, int loop, bytes count, ints len, bytes out, bytes id) {
    Port *p = port(env, h, NULL);
    if (!p || p->loop != loop) return 0;
    put1(env, count, p->count);
    if (id) split(env, p->buf, p->buflen, id, len, out);
    else { putInt(env, len, p->buflen); put(env, out, p->buf, p->buflen); }
    p->count = p->buflen = 0;
    return 1;
}
#define COLLECTOR(name, loop) NATIVE(jboolean, name)(ENV, jint h, ONCE_OUT) \
    { return collect(env, h, loop, count, len, out, NULL); }
static Req request(int kinds) { Req r; memset(&r, 0, sizeof r); r.kinds = kinds; return r; }

/* ---- reader ---- */
NATIVE(jboolean, UhfOnlineRequest)(ENV, jint h, bytes region, bytes version, ints len, bytes name, jbyte rssi) {
    Port *p = slot(h);
    if (!p) return 0;
    p->asleep = 0;
    port(env, h, name);
    put1(env, region, p->region);
    put(env, version, (uint8_t[]){p->hw, p->fw}, 2);
    putInt(env, len, 2);
    return 1;
}
NATIVE(jboolean, UhfEnterSleepMode)(ENV, jint h, bytes reserve, bytes name, jbyte rssi) {
    Port *p = slot(h);
    if (p) { put(env, name, p->name, strlen(p->name)); p->asleep = 1; }
    return p != NULL;
}
NATIVE(jboolean, UhfStopOperation)(ENV, jint h, bytes reserve, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (p) p->loop = 0;
    return p != NULL;
}
NATIVE(jboolean, UhfClearBuffer)(ENV, jint h, jbyte rssi) {
    Port *p = port(env, h, NULL);
    if (p) p->count = p->buflen = 0;
    return p != NULL;
}

NATIVE(jboolean, UhfSetPower)(ENV, jint h, bytes readPower, jbyte writePower, bytes rtLen, jbyte rssi) {
    Port *p = port(env, h, NULL);
    if (!p) return 0;
    int n = length(env, readPower);
    p->set.readPowers = n < 8 ? n : 8;
    get(env, readPower, p->set.readPower, p->set.readPowers);
    p->set.writePower = writePower;
    put1(env, rtLen, p->set.readPowers);
    return 1;
}
NATIVE(jboolean, UhfGetPower)(ENV, jint h, bytes readPower, bytes writePower, ints rtLen, bytes reference, jbyte rssi) {
    Port *p = port(env, h, NULL);
    if (!p) return 0;
    put(env, readPower, p->set.readPower, p->set.readPowers);
    put1(env, writePower, p->set.writePower);
    putInt(env, rtLen, p->set.readPowers);
    put(env, reference, p->set.readPower, p->set.readPowers);
    return 1;
}

NATIVE(jboolean, UhfSetFrequency)(ENV, jint h, bytes dwell, jbyte min, jbyte max, bytes table, jbyte number,
                                  jbyte index, jbyte low, jbyte high, bytes info, jbyte rssi) {
    Port *p = port(env, h, NULL);
    uint8_t n = number, *f = p ? p->set.freq : NULL;
    if (!p || n > length(env, table) || (uint8_t)index >= n) return 0;
    int d = length(env, dwell);
    p->set.dwellLen = d < 4 ? d : 4;
    get(env, dwell, p->set.dwell, p->set.dwellLen);
    memcpy(f, (uint8_t[]){min, max, n, index, low, high}, 6);
    get(env, table, f + 6, n);
    put(env, info, f, 6 + n);
    return 1;
}
NATIVE(jboolean, UhfGetFrequency)(ENV, jint h, bytes dwell, bytes info, ints rtLen, bytes region, jbyte rssi) {
    Port *p = port(env, h, NULL);
    if (!p) return 0;
    put(env, dwell, p->set.dwell, p->set.dwellLen);
    put(env, info, p->set.freq, 6 + p->set.freq[2]);
    putInt(env, rtLen, 6 + p->set.freq[2]);
    put1(env, region, p->region);
    return 1;
}

/* the register window Address[0], Length[0], or NULL where it passes byte 255 */
static uint8_t *registers(JNIEnv *env, Port *p, bytes address, bytes len) {
    int a = get1(env, address), n = get1(env, len);
    return p && a + n <= 256 ? p->set.reg + a : NULL;
}
NATIVE(jboolean, UhfSetRegister)(ENV, jint h, bytes address, bytes len, bytes value, bytes readAnt, bytes writeAnt, jbyte rssi) {
    uint8_t *reg = registers(env, port(env, h, NULL), address, len);
    if (reg) get(env, value, reg, get1(env, len));
    return reg != NULL;
}
NATIVE(jboolean, UhfGetRegister)(ENV, jint h, bytes address, bytes len, bytes value, bytes name, ints retLen, bytes ant, jbyte rssi) {
    Port *p = port(env, h, name);
    uint8_t *reg = registers(env, p, address, len);
    if (!reg) return 0;
    put(env, value, reg, get1(env, len));
    putInt(env, retLen, get1(env, len));
    put1(env, ant, p->set.ant);
    return 1;
}
NATIVE(jboolean, UhfSaveRegister)(ENV, jint h, bytes value, bytes readAnt, jbyte rssi) {
    Port *p = port(env, h, NULL);
    if (p) memcpy(p->set.saved, p->set.reg, 256);
    return p != NULL;
}
NATIVE(jboolean, UhfResetRegister)(ENV, jint h, bytes value, bytes readAnt, jbyte rssi) {
    Port *p = port(env, h, NULL);
    if (p) memcpy(p->set.reg, p->set.saved, 256);
    return p != NULL;
}

NATIVE(jboolean, UhfAntSet)(ENV, jint h, bytes reserve, jbyte antLog, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (p) p->set.ant = antLog;
    return p != NULL;
}
NATIVE(jboolean, UhfAntCheck)(ENV, jint h, bytes reserve, bytes antParameter, ints retLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (!p) return 0;
    put1(env, antParameter, p->set.ant);
    putInt(env, retLen, 1);
    return 1;
}
NATIVE(jboolean, UhfGetRlmInfo)(ENV, jint h, bytes region, bytes cableLoss, ints retLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (!p) return 0;
    int n = __builtin_popcount(p->set.ant);
    put1(env, region, p->region);
    put(env, cableLoss, (uint8_t[8]){0}, n);
    putInt(env, retLen, n);
    return 1;
}
/* opens (flag non-zero) or closes antenna ids[i] with flags[i], for count ids */
static jboolean amplifier(JNIEnv *env, jint h, bytes ids, jbyte count, bytes flags) {
    Port *p = port(env, h, NULL);
    uint8_t id[256], flag[256], n = count;
    get(env, ids, id, n);
    get(env, flags, flag, n);
    for (int i = 0; i < n; i++) if (id[i] > 7) return 0;
    for (int i = 0; p && i < n; i++) p->set.ant = flag[i] ? p->set.ant | 1 << id[i] : p->set.ant & ~(1 << id[i]);
    return p != NULL;
}
NATIVE(jboolean, UhfAmplifier)(ENV, jint h, bytes ids, jbyte count, bytes open, jbyte amplitude) {
    return amplifier(env, h, ids, count, open);
}
NATIVE(jboolean, Hf14443AAmplifier)(ENV, jint h, bytes ids, jbyte count, bytes open, jbyte currentAnt) {
    return amplifier(env, h, ids, count, open);
}

NATIVE(jboolean, UhfRequstFactoryReset)(ENV, jint h, bytes key1, bytes reserve, ints retLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (!p) return 0;
    fresh(p->resetKey, 4);
    p->hasKey = 1;
    put(env, key1, p->resetKey, 4);
    putInt(env, retLen, 4);
    return 1;
}
NATIVE(jboolean, UhfFactoryReset)(ENV, jint h, bytes key1, bytes key2, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    uint8_t key[4];
    get(env, key1, key, 4);
    if (!p || !p->hasKey || memcmp(key, p->resetKey, 4)) return 0;
    factorySettings(p);
    p->hasKey = 0;
    return 1;
}

/* ---- firmware update ---- */
static Port *updating(JNIEnv *env, jint h, bytes name) {
    Port *p = port(env, h, name);
    return p && p->updating ? p : NULL;
}
NATIVE(jboolean, UhfUpdateRequest)(ENV, jint h, bytes hw, bytes fw, ints blockSize, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (!p) return 0;
    put1(env, hw, p->hw);
    put1(env, fw, p->fw);
    putInt(env, blockSize, 64);
    p->updating = 1; p->size = p->received = p->nextPack = 0;
    return 1;
}
NATIVE(jboolean, UhfUpdateSendSize)(ENV, jint h, bytes size, bytes p0, bytes name, jbyte rssi) {
    Port *p = updating(env, h, name);
    uint8_t s[4];
    get(env, size, s, 4);
    if (p) p->size = (uint32_t)s[0] << 24 | s[1] << 16 | s[2] << 8 | s[3];
    return p != NULL;
}
NATIVE(jboolean, UhfUpdateSendPack)(ENV, jint h, bytes p0, bytes pack, jint packLen, jbyte packId, bytes parameter, bytes name, jbyte rssi) {
    Port *p = updating(env, h, name);
    if (!p || (uint8_t)packId != p->nextPack || (uint32_t)packLen > 64 || p->received + packLen > p->size) return 0;
    p->received += packLen;
    p->nextPack++;
    return 1;
}
NATIVE(jboolean, UhfUpdateCheck)(ENV, jint h, bytes p0, bytes p1, bytes name, jbyte rssi) {
    Port *p = updating(env, h, name);
    if (p) put(env, p1, (uint8_t[]){p->received >> 24, p->received >> 16, p->received >> 8, p->received}, 4);
    return p != NULL;
}
NATIVE(jboolean, UhfUpdateFinish)(ENV, jint h, bytes p0, bytes p1, jbyte appVersion) {
    Port *p = updating(env, h, NULL);
    if (!p || p->received != p->size) return 0;
    p->fw = appVersion;
    p->updating = 0;
    return 1;
}

NATIVE(jboolean, UhfGetRandom)(ENV, jint h, bytes data, jbyte dataLen, bytes parameter, ints retLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    uint8_t n = dataLen, r[256];
    if (!p || n > length(env, data)) return 0;
    fresh(r, n);
    put(env, data, r, n);
    putInt(env, retLen, n);
    return 1;
}

/* ---- inventory, UHF and HF ---- */
static int opInventory(Tag *t, Req *r, uint8_t *out) { return r->rssi ? (*out = t->rssi, 1) : 0; }
static jboolean inventory(JNIEnv *env, jint h, int loop, int kinds, jbyte rssi, bytes count, ints len, bytes out) {
    Req r = request(kinds);
    r.rssi = rssi != 0;
    return tags(env, h, loop, opInventory, &r, count, len, out);
}
NATIVE(jboolean, UhfInventorySingleTagOnce)(ENV, jint h, bytes option, ONCE_OUT) { return inventory(env, h, 0, UHF, rssi, count, len, out); }
NATIVE(jboolean, UhfStartInventoryLoop)(ENV, jint h, bytes reserve, jbyte option, LOOP_OUT)
    { return inventory(env, h, L_INVENTORY, UHF, rssi, count, NULL, NULL); }
COLLECTOR(UhfGetResultFromInventoryLoop, L_INVENTORY)

/* ---- UHF tags ---- */
static const uint8_t ZERO[4];
static void named(JNIEnv *env, Req *r, bytes id, int idLen) { r->hasId = 1; r->idLen = idLen; get(env, id, r->id, 32); }
/* the access password, bank and word region pStart[0], pWordLen[0], the words to write, the EPC where withEpc */
static Req uhfRequest(JNIEnv *env, bytes pwd, int bank, bytes start, bytes words, bytes data, int withEpc, bytes epc, int epcWords) {
    Req r = request(UHF);
    get(env, pwd, r.pwd, 4);
    get(env, data, r.data, 32);
    r.bank = (uint8_t)bank; r.start = get1(env, start); r.words = get1(env, words);
    if (withEpc) named(env, &r, epc, epcWords > 0 && epcWords <= 16 ? 2 * epcWords : -1);
    return r;
}
static uint8_t *bankRegion(Tag *t, int bank, int start, int words) {
    return bank < 4 && start + words <= 16 ? t->mem + bank * 32 + start * 2 : NULL;
}
static int passwordOk(Tag *t, Req *r) { return !memcmp(t->mem + 4, r->pwd, 4); }
static int opRead(Tag *t, Req *r, uint8_t *out) {
    uint8_t *first = bankRegion(t, r->bank, r->start, r->words), *second = bankRegion(t, r->bank2, r->start2, r->words2);
    if (!passwordOk(t, r) || !first || !second) return -1;
    memcpy(out, first, 2 * r->words);
    memcpy(out + 2 * r->words, second, 2 * r->words2);
    return 2 * (r->words + r->words2);
}
static int opWrite(Tag *t, Req *r, uint8_t *out) {   /* erase writes the zeros of an empty r->data */
    uint8_t *region = bankRegion(t, r->bank, r->start, r->words);
    if (!passwordOk(t, r) || !region || t->locked[r->bank]) return -1;
    memcpy(region, r->data, 2 * r->words);
    return 0;
}
static int opLock(Tag *t, Req *r, uint8_t *out) {
    if (!passwordOk(t, r) || r->bank > 3) return -1;
    t->locked[r->bank] = r->option != 0;
    return 0;
}
static int opKill(Tag *t, Req *r, uint8_t *out) {
    if (memcmp(t->mem, r->pwd, 4) || !memcmp(t->mem, ZERO, 4)) return -1;
    t->killed = 1;
    return 0;
}
static int opSecure(Tag *t, Req *r, uint8_t *out) {
    if (!passwordOk(t, r) || (unsigned)r->dataLen > 8 || t->locked[0]) return -1;
    memcpy(t->mem, r->data, r->dataLen);
    return 0;
}

NATIVE(jboolean, UhfAddSelect)(ENV, jint h, bytes reserve, jbyte ant, jbyte option, jbyte bank, jint start, jbyte bits,
                               bytes mask, jbyte truncate, jbyte q, jbyte rtLen, bytes realData, jbyte rssi) {
    Port *p = port(env, h, NULL);
    uint8_t n = bits;
    if (!p || (uint8_t)bank > 3 || (uint32_t)start > 256 - n || length(env, mask) * 8 < n) return 0;
    p->select = 1; p->selBank = bank; p->selStart = start; p->selBits = n;
    get(env, mask, p->mask, 32);
    Req r = request(UHF);
    put1(env, realData, answering(p, &r));
    return 1;
}
NATIVE(jboolean, UhfDeleteSelect)(ENV, jint h, bytes reserve, jbyte rtLen, bytes rtData, jbyte rssi) {
    Port *p = port(env, h, NULL);
    if (p) p->select = 0;
    return p != NULL;
}

NATIVE(jboolean, UhfStartReadMultiTagsOneBankLoop)(ENV, jint h, REGION_IN, LOOP_OUT) {
    Req r = uhfRequest(env, pwd, bank, start, words, NULL, 0, NULL, 0);
    return tags(env, h, L_ONE_BANK, opRead, &r, count, NULL, NULL);
}
COLLECTOR(UhfGetResultFromOneBankReadLoop, L_ONE_BANK)
NATIVE(jboolean, UhfStartReadMultiTagsTwoBankLoop)(ENV, jint h, REGION_IN, jbyte bank2, bytes start2, bytes words2, LOOP_OUT) {
    Req r = uhfRequest(env, pwd, bank, start, words, NULL, 0, NULL, 0);
    r.bank2 = (uint8_t)bank2; r.start2 = get1(env, start2); r.words2 = get1(env, words2);
    return tags(env, h, L_TWO_BANK, opRead, &r, count, NULL, NULL);
}
COLLECTOR(UhfGetResultFromTwoBankReadLoop, L_TWO_BANK)

/* read, write, erase (which writes no data) and kill: once or loop, with or without the EPC */
static jboolean bankCall(JNIEnv *env, jint h, int loop, Op op, bytes pwd, jbyte bank, bytes start, bytes words, bytes data,
                         int withEpc, EPC_IN, bytes count, ints len, bytes out) {
    Req r = uhfRequest(env, pwd, bank, start, words, data, withEpc, epc, epcWords);
    return tags(env, h, loop, op, &r, count, len, out);
}
ONCE_AND_LOOP(UhfReadOnceWithEpc, UhfStartReadLoopWithEpc, L_READ, (REGION_IN, EPC_IN), bankCall, opRead, pwd, bank, start, words, NULL, 1, epc, epcWords)
ONCE_AND_LOOP(UhfReadOnceWithoutEpc, UhfStartReadLoopWithoutEpc, L_READ, (REGION_IN), bankCall, opRead, pwd, bank, start, words, NULL, 0, NULL, 0)
COLLECTOR(UhfGetResultFromReadLoop, L_READ)
ONCE_AND_LOOP(UhfEraseOnceWithEpc, UhfStartEraseLoopWithEpc, L_ERASE, (REGION_IN, EPC_IN), bankCall, opWrite, pwd, bank, start, words, NULL, 1, epc, epcWords)
ONCE_AND_LOOP(UhfEraseOnceWithoutEpc, UhfStartEraseLoopWithoutEpc, L_ERASE, (REGION_IN), bankCall, opWrite, pwd, bank, start, words, NULL, 0, NULL, 0)
COLLECTOR(UhfGetResultFromEraseLoop, L_ERASE)
ONCE_AND_LOOP(UhfWriteOnceWithEpc, UhfStartWriteLoopWithEpc, L_WRITE, (REGION_IN, bytes data, EPC_IN), bankCall, opWrite, pwd, bank, start, words, data, 1, epc, epcWords)
ONCE_AND_LOOP(UhfWriteOnceWithoutEpc, UhfStartWriteLoopWithoutEpc, L_WRITE, (REGION_IN, bytes data), bankCall, opWrite, pwd, bank, start, words, data, 0, NULL, 0)
COLLECTOR(UhfGetResultFromWriteLoop, L_WRITE)

static jboolean lock(JNIEnv *env, jint h, int loop, bytes pwd, jbyte bank, jbyte option, int withEpc, EPC_IN,
                     bytes count, ints len, bytes out) {
    Req r = uhfRequest(env, pwd, bank, NULL, NULL, NULL, withEpc, epc, epcWords);
    r.option = option;
    return tags(env, h, loop, opLock, &r, count, len, out);
}
NATIVE(jboolean, UhfLockOnceWithEpc)(ENV, jint h, bytes pwd, jbyte bank, jbyte option, EPC_IN, ONCE_OUT)
    { return lock(env, h, 0, pwd, bank, option, 1, epc, epcWords, count, len, out); }
NATIVE(jboolean, UhfStartLockLoopWithEpc)(ENV, jint h, bytes pwd, jbyte bank, jbyte option, EPC_IN, ONCE_OUT)
    { return lock(env, h, L_LOCK, pwd, bank, option, 1, epc, epcWords, count, len, out); }
ONCE_AND_LOOP(UhfLockOnceWithoutEpc, UhfStartLockLoopWithoutEpc, L_LOCK, (bytes pwd, jbyte bank, jbyte option), lock, pwd, bank, option, 0, NULL, 0)
COLLECTOR(UhfGetResultFromLockLoop, L_LOCK)

ONCE_AND_LOOP(UhfKillOnceWithEpc, UhfStartKillLoopWithEpc, L_KILL, (bytes pwd, EPC_IN), bankCall, opKill, pwd, 0, NULL, NULL, NULL, 1, epc, epcWords)
ONCE_AND_LOOP(UhfKillOnceWithoutEpc, UhfStartKillLoopWithoutEpc, L_KILL, (bytes pwd), bankCall, opKill, pwd, 0, NULL, NULL, NULL, 0, NULL, 0)
COLLECTOR(UhfGetResultFromKillLoop, L_KILL)

static jboolean secure(JNIEnv *env, jint h, int loop, bytes pwd, bytes data, jint dataLen, bytes count, ints len, bytes out) {
    Req r = uhfRequest(env, pwd, 0, NULL, NULL, data, 0, NULL, 0);
    r.dataLen = dataLen;
    return tags(env, h, loop, opSecure, &r, count, len, out);
}
ONCE_AND_LOOP(UhfWriteSecureParameterOnce, UhfStartWriteSecureParameterLoop, L_SECURE, (bytes pwd, bytes data, jint dataLen), secure, pwd, data, dataLen)
COLLECTOR(UhfGetResultFromWriteSecureLoop, L_SECURE)

/* a whole bank, or its first readMode words */
static jboolean userSpecial(JNIEnv *env, jint h, int loop, bytes pwd, jbyte bank, jbyte readMode, bytes count, ints len, bytes out) {
    Req r = uhfRequest(env, pwd, bank, NULL, NULL, NULL, 0, NULL, 0);
    r.words = readMode ? (uint8_t)readMode : 16;
    return tags(env, h, loop, opRead, &r, count, len, out);
}
ONCE_AND_LOOP(UhfReadUserSpecialOnce, UhfStartReadUserSpecialLoop, L_USER_SPECIAL, (bytes pwd, jbyte bank, jbyte readMode), userSpecial, pwd, bank, readMode)
COLLECTOR(UhfGetResultFromReadUserSpecialLoop, L_USER_SPECIAL)

/* ---- security ---- */
NATIVE(jboolean, UhfCertificateApply)(ENV, jint h, bytes parameter, bytes crtNum, ints crtLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (!p) return 0;
    p->applied = p->certs + 1;
    put1(env, crtNum, p->applied);
    putInt(env, crtLen, 64);
    return 1;
}
NATIVE(jboolean, UhfCertificateDownload)(ENV, jint h, bytes parameter, bytes crt, jint crtLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (!p || !p->applied || crtLen <= 0 || crtLen > 64) return 0;
    get(env, crt, p->cert, p->certLen = crtLen);
    p->certs = p->applied;
    p->applied = 0;
    return 1;
}
/* 8 fresh random bytes for the UHF tag with that EPC, where it answers */
static int challenge(JNIEnv *env, Port *p, bytes epc, jbyte epcLen, uint8_t *random, bytes out, ints outLen) {
    Req r = request(UHF);
    named(env, &r, epc, epcLen ? (uint8_t)epcLen : -1);
    if (!p || !answering(p, &r)) return 0;
    fresh(random, 8);
    put(env, out, random, 8);
    putInt(env, outLen, 8);
    return 1;
}
NATIVE(jboolean, UhfAuthenticateRequest)(ENV, jint h, bytes epc, jbyte epcLen, bytes random, ints randomLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (!challenge(env, p, epc, epcLen, p ? p->authRandom : NULL, random, randomLen)) return 0;
    p->auth = 1;
    return 1;
}
NATIVE(jboolean, UhfAuthenticateToken1)(ENV, jint h, bytes p0, bytes readerRandom, jint n, bytes crtIdx, ints idxLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    uint8_t random[8];
    get(env, readerRandom, random, 8);
    if (!p || !p->auth || n != 8 || memcmp(random, p->authRandom, 8) || !p->certs) return 0;
    p->auth = 2;
    p->authCert = p->certs;
    put1(env, crtIdx, p->certs);
    putInt(env, idxLen, 1);
    return 1;
}
NATIVE(jboolean, UhfAuthenticateFinish)(ENV, jint h, bytes crtIdx, jbyte idxLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (!p || p->auth != 2 || get1(env, crtIdx) != (uint8_t)p->authCert) return 0;
    p->auth = 0;
    return 1;
}

NATIVE(jboolean, UhfKeyDownload)(ENV, jint h, bytes reserve, jbyte keyId, bytes data, jint n, bytes outKeyId, jbyte rssi) {
    Port *p = port(env, h, NULL);
    uint8_t id = keyId;
    if (!p || id > 7 || (uint32_t)n > 16) return 0;
    get(env, data, p->held[id], p->heldLen[id] = n);
    p->heldMask |= 1 << id;
    put1(env, outKeyId, id);
    return 1;
}
NATIVE(jboolean, UhfKeySave)(ENV, jint h, bytes reserve, jbyte keyId, bytes outKeyId, jbyte rssi) {
    Port *p = port(env, h, NULL);
    uint8_t id = keyId;
    if (!p || id > 7 || !(p->heldMask >> id & 1) || get1(env, outKeyId) != id) return 0;
    memcpy(p->key[id], p->held[id], 16);
    p->keyLen[id] = p->heldLen[id];
    p->savedMask |= 1 << id;
    return 1;
}
/* out = in XOR the key repeated (in where the key is empty); gives in's length */
static int cipher(JNIEnv *env, const uint8_t *key, int keyLen, bytes in, bytes out) {
    int n = length(env, in);
    uint8_t *buf = malloc(n + 1);
    get(env, in, buf, n);
    for (int i = 0; i < n; i++) buf[i] ^= keyLen ? key[i % keyLen] : 0;
    put(env, out, buf, n);
    free(buf);
    return n;
}
NATIVE(jboolean, UhfIdentifyRequest)(ENV, jint h, bytes epc, jbyte epcLen, bytes random, ints randomLen, bytes name, jbyte rssi) {
    Port *p = port(env, h, name);
    if (!challenge(env, p, epc, epcLen, p ? p->idRandom : NULL, random, randomLen)) return 0;
    p->identifying = 1;
    get(env, epc, p->idEpc, p->idEpcLen = (uint8_t)epcLen);
    return 1;
}
/* the port whose identification is under way with this EPC */
static Port *identifying(JNIEnv *env, jint h, bytes epc, jbyte epcLen, bytes name) {
    Port *p = port(env, h, name);
    uint8_t id[32];
    get(env, epc, id, 32);
    return p && p->identifying && (uint8_t)epcLen == p->idEpcLen && !memcmp(id, p->idEpc, p->idEpcLen) ? p : NULL;
}
NATIVE(jboolean, UhfIdentifyToken1)(ENV, jint h, bytes epc, jbyte epcLen, bytes token, jint idx, bytes outToken, ints retLen, bytes name, jbyte rssi) {
    Port *p = identifying(env, h, epc, epcLen, name);
    if (!p || (uint32_t)idx > 7 || !(p->savedMask >> idx & 1)) return 0;
    putInt(env, retLen, cipher(env, p->key[idx], p->keyLen[idx], token, outToken));
    return 1;
}
NATIVE(jboolean, UhfIdentifyFinish)(ENV, jint h, bytes epc, jbyte epcLen, bytes name, jbyte rssi) {
    Port *p = identifying(env, h, epc, epcLen, name);
    if (p) p->identifying = 0;
    return p != NULL;
}

static void withKey(JNIEnv *env, bytes key, bytes in, bytes out) {
    int n = length(env, key);
    uint8_t *k = malloc(n + 1);
    get(env, key, k, n);
    cipher(env, k, n, in, out);
    free(k);
}
NATIVE(void, UhfEncrypt)(ENV, bytes key, bytes in, bytes out) { withKey(env, key, in, out); }
NATIVE(void, UhfDecrypt)(ENV, bytes key, bytes in, bytes out) { withKey(env, key, in, out); }
NATIVE(void, UhfInitSafeKey)(ENV, bytes in, bytes out) { cipher(env, (uint8_t[]){0xFF}, 1, in, out); }

/* ---- HF tags ---- */
static const uint8_t BLOCK_KEY[6] = {0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF};
static int blockSize(Tag *t) { return t->kind == A ? 16 : 4; }
/* blocks r->start to r->start + r->words, or NULL where they pass the end or a 14443A block key differs */
static uint8_t *blockRegion(Tag *t, Req *r) {
    int ok = (t->kind != A || !memcmp(r->key, BLOCK_KEY, 6)) && r->start + r->words <= (t->kind == A ? 64 : 28);
    return ok ? t->mem + r->start * blockSize(t) : NULL;
}
static int opReadBlocks(Tag *t, Req *r, uint8_t *out) {
    uint8_t *block = blockRegion(t, r);
    if (!block) return -1;
    t->counter++;
    memcpy(out, block, r->words * blockSize(t));
    return r->words * blockSize(t);
}
static int opWriteBlock(Tag *t, Req *r, uint8_t *out) {
    uint8_t *block = blockRegion(t, r);
    if (!block || t->locked[r->start]) return -1;
    memcpy(block, r->data, blockSize(t));
    t->locked[r->start] = r->option != 0;
    return 0;
}
static int opCounter(Tag *t, Req *r, uint8_t *out) {
    if (!blockRegion(t, r)) return -1;
    for (int i = 0; i < 4; i++) out[i] = t->counter >> (24 - 8 * i);
    return 4;
}
static int opPrivacy(Tag *t, Req *r, uint8_t *out) {
    if (!blockRegion(t, r)) return -1;
    memcpy(t->pass, r->data, 4);
    t->priv = 1;
    return 0;
}
static int opLogin(Tag *t, Req *r, uint8_t *out) {
    if (memcmp(t->pass, r->data, 4)) return SKIP;
    t->priv = 0;
    return 0;
}
static int opTrans(Tag *t, Req *r, uint8_t *out) {
    if (r->data[0] != 0x30 || r->data[1] > 63) return -1;
    memcpy(out, t->mem + r->data[1] * 16, 16);
    return 16;
}

/* an HF tag call: the tag's UID where kinds has NAMED, the block key, n blocks from start, the data */
static jboolean hf(JNIEnv *env, jint h, int loop, Op op, int kinds, bytes uid, bytes key, int start, int n, bytes data,
                   int option, bytes count, ints len, bytes out) {
    Req r = request(kinds);
    if (kinds & NAMED) named(env, &r, uid, 0);
    get(env, key, r.key, 6);
    get(env, data, r.data, 16);
    r.start = start; r.words = n; r.option = option;
    return tags(env, h, loop, op, &r, count, len, out);
}
/* a Trans or StayQuiet once, which answers the record split */
static jboolean onceSplit(JNIEnv *env, jint h, Op op, int kinds, bytes uid, bytes tx, bytes id, ints len, bytes data) {
    Port *p = port(env, h, NULL);
    Req r = request(kinds);
    named(env, &r, uid, 0);
    get(env, tx, r.data, 2);
    uint8_t rec[BUF];
    int n;
    return p && run(p, op, &r, 0, rec, &n) && split(env, rec, n, id, len, data);
}

NATIVE(jboolean, UhfHfInventorySingleTagOnce)(ENV, jint h, bytes option, ONCE_OUT) { return inventory(env, h, 0, A | V, 0, count, len, out); }
NATIVE(jboolean, UhfHfStartInventoryLoop)(ENV, jint h, bytes reserve, jbyte option, LOOP_OUT)
    { return inventory(env, h, L_HF_INVENTORY, A | V, 0, count, NULL, NULL); }
COLLECTOR(UhfHfGetResultFromInventoryLoop, L_HF_INVENTORY)

ONCE_AND_LOOP(Hf14443AInventorySingleTagOnce, Hf14443AStartInventoryLoop, L_A_INVENTORY, (bytes option), inventory, A, 0)
COLLECTOR(Hf14443AGetResultFromInventoryLoop, L_A_INVENTORY)
ONCE_AND_LOOP(Hf14443AReadOneBlockOnce, Hf14443AStartReadOneBlockLoop, L_A_READ_ONE, (bytes uid, bytes key, jbyte block),
              hf, opReadBlocks, A | NAMED, uid, key, (uint8_t)block, 1, NULL, 0)
COLLECTOR(Hf14443AGetResultFromReadOneBlockLoop, L_A_READ_ONE)
ONCE_AND_LOOP(Hf14443AReadMultiBlockOnce, Hf14443AStartReadMultiBlockLoop, L_A_READ_MULTI, (bytes uid, bytes key, jbyte n, jbyte first),
              hf, opReadBlocks, A | NAMED, uid, key, (uint8_t)first, (uint8_t)n, NULL, 0)
COLLECTOR(Hf14443AGetResultFromReadMultiBlockLoop, L_A_READ_MULTI)
ONCE_AND_LOOP(Hf14443AWriteOnce, Hf14443AStartWriteLoop, L_A_WRITE, (bytes uid, bytes key, jbyte block, bytes data),
              hf, opWriteBlock, A | NAMED, uid, key, (uint8_t)block, 1, data, 0)
COLLECTOR(Hf14443AGetResultFromWriteLoop, L_A_WRITE)
ONCE_AND_LOOP(Hf14443AReadCounterOnce, Hf14443AStartReadCounterLoop, L_A_COUNTER, (bytes key, bytes uid), hf, opCounter, A | NAMED, uid, key, 0, 0, NULL, 0)
COLLECTOR(Hf14443AGetResultFromReadCounterLoop, L_A_COUNTER)
NATIVE(jboolean, Hf14443AEnablePrivacyOnce)(ENV, jint h, bytes key, bytes pass, ONCE_OUT)
    { return hf(env, h, 0, opPrivacy, A, NULL, key, 0, 0, pass, 0, count, len, out); }
NATIVE(jboolean, Hf14443AStartEnablePrivacyLoop)(ENV, jint h, bytes pass, bytes key, LOOP_OUT)
    { return hf(env, h, L_A_PRIVACY, opPrivacy, A, NULL, key, 0, 0, pass, 0, count, NULL, NULL); }
COLLECTOR(Hf14443AGetResultFromEnablePrivacyLoop, L_A_PRIVACY)
ONCE_AND_LOOP(Hf14443ALoginOnce, Hf14443AStartLoginLoop, L_A_LOGIN, (bytes pass, bytes sector), hf, opLogin, A | LOGIN, NULL, NULL, 0, 0, pass, 0)
COLLECTOR(Hf14443AGetResultFromLoginLoop, L_A_LOGIN)
NATIVE(jboolean, Hf14443AFindTagOnce)(ENV, jint h, bytes pollTime, ONCE_OUT) { return inventory(env, h, 0, A, 0, count, len, out); }
NATIVE(jboolean, Hf14443AStartFindTagLoop)(ENV, jint h, bytes pollTime, bytes msg, jbyte rssi)
    { return inventory(env, h, L_A_FIND, A, 0, NULL, NULL, msg); }
COLLECTOR(Hf14443AGetResultFromFindTagLoop, L_A_FIND)
NATIVE(jboolean, Hf14443ATransOnce)(ENV, jint h, bytes reserve, jbyte mode, jbyte option, bytes uid, bytes tx, ints len, bytes rx, jbyte rssi)
    { return onceSplit(env, h, opTrans, A | NAMED, uid, tx, NULL, len, rx); }
NATIVE(jboolean, Hf14443AStartTransLoop)(ENV, jint h, bytes reserve, jbyte mode, jbyte option, bytes uid, bytes tx, jbyte rssi)
    { return hf(env, h, L_A_TRANS, opTrans, A | NAMED, uid, NULL, 0, 0, tx, 0, NULL, NULL, NULL); }
NATIVE(jboolean, Hf14443AGetResultFromTransLoop)(ENV, jint h, bytes uid, ints len, bytes rx, jbyte rssi)
    { return collect(env, h, L_A_TRANS, NULL, len, rx, uid); }

/* ---- ISO15693 ---- */
static int opLockBlock(Tag *t, Req *r, uint8_t *out) {
    if (!blockRegion(t, r)) return -1;
    t->locked[r->start] = 1;
    return 0;
}
static int opQuiet(Tag *t, Req *r, uint8_t *out) { t->quiet = 1; return 0; }
/* a Sart...Loop: its byte[] pRetLen gets the buffered length, cut to a byte */
static jboolean sart(JNIEnv *env, jint h, int loop, Op op, int kinds, bytes uid, bytes key, int start, int n, bytes data, int option, bytes retLen) {
    jboolean ok = hf(env, h, loop, op, kinds, uid, key, start, n, data, option, NULL, NULL, NULL);
    if (ok) put1(env, retLen, ports[h - 1].buflen);
    return ok;
}
/* a ...Once call and its Sart...Loop with the same inputs */
#define ONCE_AND_SART(once, start, loop, inputs, ...) \
    NATIVE(jboolean, once)(ENV, jint h, UNWRAP inputs, ONCE_OUT) { return hf(env, h, 0, __VA_ARGS__, count, len, out); } \
    NATIVE(jboolean, start)(ENV, jint h, UNWRAP inputs, bytes retLen, jbyte rssi) { return sart(env, h, loop, __VA_ARGS__, retLen); }

NATIVE(jboolean, Hf15693InventorySingleTagOnce)(ENV, jint h, bytes option, ONCE_OUT) { return inventory(env, h, 0, V, 0, count, len, out); }
NATIVE(jboolean, Hf15693StartInventoryLoop)(ENV, jint h, bytes reserve, jbyte option, LOOP_OUT)
    { return inventory(env, h, L_V_INVENTORY, V, 0, count, NULL, NULL); }
COLLECTOR(Hf15693GetResultFromInventoryLoop, L_V_INVENTORY)
NATIVE(jboolean, Hf15693StayQuietOnce)(ENV, jint h, bytes reserve, bytes uid, bytes retData, jbyte rssi)
    { return onceSplit(env, h, opQuiet, V | NAMED, uid, NULL, retData, NULL, NULL); }
NATIVE(jboolean, Hf15693SartStayQuietLoop)(ENV, jint h, bytes reserve, bytes uid, LOOP_OUT)
    { return hf(env, h, L_V_QUIET, opQuiet, V | NAMED, uid, NULL, 0, 0, NULL, 0, count, NULL, NULL); }
NATIVE(jboolean, Hf15693GetResultFromStayQuietLoop)(ENV, jint h, LOOP_OUT) { return collect(env, h, L_V_QUIET, count, NULL, NULL, NULL); }

ONCE_AND_SART(Hf15693ReadOneBlockOnceWithUID, Hf15693SartReadOneBlockLoopWithUID, L_V_READ_ONE, (bytes option, jbyte block, bytes uid),
              opReadBlocks, V | NAMED, uid, NULL, (uint8_t)block, 1, NULL, 0)
ONCE_AND_SART(Hf15693ReadOneBlockOnceWithoutUID, Hf15693SartReadOneBlockLoopWithoutUID, L_V_READ_ONE, (bytes option, jbyte block),
              opReadBlocks, V, NULL, NULL, (uint8_t)block, 1, NULL, 0)
COLLECTOR(Hf15693GetResultFromReadOneBlockLoop, L_V_READ_ONE)
ONCE_AND_SART(Hf15693ReadMultiBlockOnceWithUID, Hf15693SartReadMultiBlockLoopWithUID, L_V_READ_MULTI, (bytes option, jbyte block, jbyte n, bytes uid),
              opReadBlocks, V | NAMED, uid, NULL, (uint8_t)block, (uint8_t)n, NULL, 0)
ONCE_AND_SART(Hf15693ReadMultiBlockOnceWithoutUID, Hf15693SartReadMultiBlockLoopWithoutUID, L_V_READ_MULTI, (bytes option, jbyte block, jbyte n),
              opReadBlocks, V, NULL, NULL, (uint8_t)block, (uint8_t)n, NULL, 0)
COLLECTOR(Hf15693GetResultFromReadMultiBlockLoop, L_V_READ_MULTI)
NATIVE(jboolean, Hf15693WriteOneBlockOnceWithUID)(ENV, jint h, bytes option, jbyte block, bytes uid, bytes data, bytes protect, ints len, bytes out, jbyte rssi)
    { return hf(env, h, 0, opWriteBlock, V | NAMED, uid, NULL, (uint8_t)block, 1, data, get1(env, protect), NULL, len, out); }
NATIVE(jboolean, Hf15693SartWriteOneBlockLoopWithUID)(ENV, jint h, bytes option, jbyte block, bytes uid, bytes data, bytes retLen, jbyte rssi)
    { return sart(env, h, L_V_WRITE, opWriteBlock, V | NAMED, uid, NULL, (uint8_t)block, 1, data, 0, retLen); }
NATIVE(jboolean, Hf15693WriteOneBlockOnceWithoutUID)(ENV, jint h, bytes option, jbyte block, bytes data, bytes protect, ints len, bytes out, jbyte rssi)
    { return hf(env, h, 0, opWriteBlock, V, NULL, NULL, (uint8_t)block, 1, data, get1(env, protect), NULL, len, out); }
NATIVE(jboolean, Hf15693SartWriteOneBlockLoopWithoutUID)(ENV, jint h, bytes option, jbyte block, bytes data, bytes retLen, jbyte rssi)
    { return sart(env, h, L_V_WRITE, opWriteBlock, V, NULL, NULL, (uint8_t)block, 1, data, 0, retLen); }
COLLECTOR(Hf15693GetResultFromWriteOneBlockLoop, L_V_WRITE)
ONCE_AND_SART(Hf15693LockOneBlockOnceWithUID, Hf15693SartLockOneBlockLoopWithUID, L_V_LOCK, (bytes option, jbyte block, bytes uid),
              opLockBlock, V | NAMED, uid, NULL, (uint8_t)block, 1, NULL, 0)
ONCE_AND_SART(Hf15693LockOneBlockOnceWithoutUID, Hf15693SartLockOneBlockLoopWithoutUID, L_V_LOCK, (bytes option, jbyte block),
              opLockBlock, V, NULL, NULL, (uint8_t)block, 1, NULL, 0)
COLLECTOR(Hf15693GetResultFromLockOneBlockLoop, L_V_LOCK)
