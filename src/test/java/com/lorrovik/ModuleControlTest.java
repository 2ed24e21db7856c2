/*
 * Exercises the ModuleControl reader API with one job per test. Each test gets a fresh handle from
 * the port file in open, calls the static methods in the order that job needs, and checks both the
 * boolean result and what the reader writes into caller-supplied arrays. The fields count, len and
 * out are shared output slots that each call overwrites, so every assertion has to come before the
 * next call reuses them. Expected buffers are built with hex, b and record, which reproduce the
 * [length][id][data] layout of tag results, and got trims out to the length the last call
 * reported.
 */
package com.lorrovik;

import static com.lorrovik.ModuleControl.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job of shared/JOBS.md, against the reader stand-in and the port file stubs/reader.txt. */
class ModuleControlTest {
    /**
     * Each EPC is 24 hex digits, so hex turns it into 12 bytes, and a record holding one is 13
     * bytes long; several tests depend on that 13.
     */
    static final byte[] EPC1 = hex("E20034120000000000000001"), EPC2 = hex("300833B2DDD9014000000000");
    /**
     * The UIDs are 4 bytes each. KEY is six bytes of 255 built with b, because a byte literal
     * above 127 needs a cast.
     */
    static final byte[] UID1 = hex("04A1B2C3"), UID2 = hex("04D5E6F7"), KEY = b(255, 255, 255, 255, 255, 255);
    /**
     * These 8-byte identifiers make 9-byte records, the size behind the 2 * 9 in hfInventory.
     */
    static final byte[] VUID1 = hex("E004010012345601"), VUID2 = hex("E004010012345602");
    /**
     * Reassigned before every test by open and released by close, so no test sees another test's
     * handle.
     */
    int h;
    /**
     * count[0] and the first len[0] bytes of out are filled by the reader; out holds 512 bytes,
     * which covers every result these tests expect.
     */
    byte[] count = new byte[1], out = new byte[512];
    /**
     * A one-element array, so the callee can hand back a length through it.
     */
    int[] len = new int[1];

    /**
     * Runs before each test, so every test starts with its own open handle.
     */
    @BeforeEach
    void open() {
        h = UhfOpenPort("stubs/reader.txt", (byte) 0);
        // Open handles are 1 or more; connect shows that a missing port file returns -1.
        assertTrue(h >= 1);
    }

    @AfterEach
    void close() {
        // Closing the handle after each test keeps open handles from piling up across tests.
        UhfClosePort(h);
    }

    /**
     * Reads two hex digits per byte; with an odd-length string the last digit is dropped, because
     * length / 2 rounds down.
     */
    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        // parseInt gives 0 to 255 and the cast wraps values above 127, so "E2" becomes (byte) -30,
        // which is what the reader's signed bytes compare against.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /**
     * Each int is cast to byte, so 200 and 255 wrap to -56 and -1. Expected arrays then match
     * output bytes without writing casts by hand.
     */
    static byte[] b(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    /** The first len[0] bytes of out. */
    byte[] got() {
        // Arrays.copyOf pads with zeros if len[0] exceeds out's 512 bytes and throws if len[0] is
        // negative.
        return Arrays.copyOf(out, len[0]);
    }

    /**
     * Builds one result record as [id length][id][data]. For example, record(EPC1, b(200)) is 14
     * bytes: 12, the twelve EPC1 bytes, then (byte) 200.
     */
    static byte[] record(byte[] id, byte[] data) {
        // Copying the single length byte into a longer array leaves zeros that the two arraycopy
        // calls then overwrite.
        byte[] r = Arrays.copyOf(b(id.length), 1 + id.length + data.length);
        System.arraycopy(id, 0, r, 1, id.length);
        System.arraycopy(data, 0, r, 1 + id.length, data.length);
        return r;
    }

    @Test
    void connect() {
        // An open that fails returns -1 rather than throwing.
        assertEquals(-1, UhfOpenPort("stubs/no-such-port.txt", (byte) 0));
        int second = UhfOpenPort("stubs/reader.txt", (byte) 0);
        assertNotEquals(h, second);
        assertTrue(UhfClosePort(second));
        // Closing an already closed handle returns false, so each handle closes only once.
        assertFalse(UhfClosePort(second));
    }

    @Test
    void readerIdentity() {
        byte[] region = new byte[1], version = new byte[2], name = new byte[9];
        assertTrue(UhfOnlineRequest(h, region, version, len, name, (byte) 0));
        // The reader reports region 1, hardware 3 and firmware 12, and len holds the 9 bytes of
        // the name checked next.
        assertArrayEquals(b(1, 3, 12, 2), b(region[0], version[0], version[1], len[0]));
        assertEquals("LabReader", new String(name));
        assertTrue(UhfAntSet(h, null, (byte) 0b101, null, (byte) 0));
        assertTrue(UhfGetRlmInfo(h, region, new byte[8], len, null, (byte) 0));
        // After the mask 0b101 is set, the info call reports 2, the number of set bits in that
        // mask.
        assertEquals(2, len[0]);
    }

    @Test
    void power() {
        // Three read powers and one write power are set, and count reports the 3 antenna values
        // accepted.
        assertTrue(UhfSetPower(h, b(10, 20, 30), (byte) 200, count, (byte) 0));
        assertEquals(3, count[0]);
        byte[] read = new byte[8], write = new byte[1], reference = new byte[8];
        assertTrue(UhfGetPower(h, read, write, len, reference, (byte) 0));
        // GetPower returns the stored values in the same order, and len gives 3, the number of
        // read powers.
        assertArrayEquals(b(10, 20, 30, 200, 3), b(read[0], read[1], read[2], write[0], len[0]));
        assertArrayEquals(read, reference);
    }

    @Test
    void frequencyPlan() {
        byte[] info = new byte[16];
        // This call differs from the one that succeeds only in the seventh argument, 3 instead of
        // 2, and it is rejected.
        assertFalse(UhfSetFrequency(h, b(0, 100), (byte) 1, (byte) 9, b(5, 6, 7), (byte) 3, (byte) 3, (byte) 10, (byte) 90, info, (byte) 0));
        assertTrue(UhfSetFrequency(h, b(0, 100), (byte) 1, (byte) 9, b(5, 6, 7), (byte) 3, (byte) 2, (byte) 10, (byte) 90, info, (byte) 0));
        // The info block echoes the scalar arguments in call order (1, 9, 3, 2, 10, 90), followed
        // by the channel list 5, 6, 7.
        byte[] dwell = new byte[2], region = new byte[1], expected = b(1, 9, 3, 2, 10, 90, 5, 6, 7);
        assertArrayEquals(expected, Arrays.copyOf(info, 9));
        info = new byte[16];
        // info is replaced first, so the assertion below sees only what GetFrequency wrote.
        assertTrue(UhfGetFrequency(h, dwell, info, len, region, (byte) 0));
        assertArrayEquals(b(0, 100), dwell);
        assertArrayEquals(expected, Arrays.copyOf(info, len[0]));
    }

    @Test
    void registers() {
        // Ten bytes at address 250 are rejected, while two bytes at 16 are accepted next.
        assertFalse(UhfSetRegister(h, b(250), b(10), new byte[10], null, null, (byte) 0));
        assertTrue(UhfSetRegister(h, b(16), b(2), b(7, 8), null, null, (byte) 0));
        assertTrue(UhfSaveRegister(h, null, null, (byte) 0));
        assertTrue(UhfSetRegister(h, b(16), b(2), b(1, 1), null, null, (byte) 0));
        assertTrue(UhfResetRegister(h, null, null, (byte) 0));
        byte[] value = new byte[2], ant = new byte[1];
        assertTrue(UhfGetRegister(h, b(16), b(2), value, null, len, ant, (byte) 0));
        assertArrayEquals(b(7, 8, 2, 1), b(value[0], value[1], len[0], ant[0]));
    }

    @Test
    void antennas() {
        assertTrue(UhfAmplifier(h, b(1, 2), (byte) 2, b(1, 1), (byte) 0));
        assertTrue(Hf14443AAmplifier(h, b(0), (byte) 1, b(0), (byte) 0));
        // Antenna 8 is refused, unlike antennas 1 and 2 above.
        assertFalse(UhfAmplifier(h, b(8), (byte) 1, b(1), (byte) 0));
        byte[] mask = new byte[1];
        assertTrue(UhfAntCheck(h, null, mask, len, null, (byte) 0));
        assertEquals(0b110, mask[0]);
    }

    @Test
    void sleepStopAndBuffer() {
        assertTrue(UhfStartInventoryLoop(h, null, (byte) 0, count, (byte) 0));
        assertTrue(UhfStopOperation(h, null, null, (byte) 0));
        // Once the loop is stopped, fetching its result fails, so a result can only be read while
        // a loop is running.
        assertFalse(UhfGetResultFromInventoryLoop(h, count, len, out, (byte) 0));
        assertTrue(UhfStartInventoryLoop(h, null, (byte) 0, count, (byte) 0));
        assertTrue(UhfClearBuffer(h, (byte) 0));
        assertTrue(UhfGetResultFromInventoryLoop(h, count, len, out, (byte) 0));
        // Clearing the buffer of a running loop leaves a result with zero tags and zero bytes.
        assertArrayEquals(b(0, 0), b(count[0], len[0]));
        assertTrue(UhfEnterSleepMode(h, null, null, (byte) 0));
        // Sleep mode makes ordinary calls fail until an online request, here with null outputs,
        // wakes the reader.
        assertFalse(UhfAntCheck(h, null, new byte[1], len, null, (byte) 0));
        assertTrue(UhfOnlineRequest(h, null, null, len, null, (byte) 0));
        assertTrue(UhfAntCheck(h, null, new byte[1], len, null, (byte) 0));
    }

    @Test
    void factoryReset() {
        byte[] key = new byte[4];
        assertTrue(UhfSetPower(h, b(10), (byte) 20, count, (byte) 0));
        assertTrue(UhfRequstFactoryReset(h, key, null, len, null, (byte) 0));
        byte[] wrong = key.clone();
        // Incrementing a byte wraps 127 to -128, so wrong always differs from key in its first
        // byte.
        wrong[0]++;
        assertFalse(UhfFactoryReset(h, wrong, null, null, (byte) 0));
        assertTrue(UhfFactoryReset(h, key, null, null, (byte) 0));
        // A key that has been used once is not accepted again.
        assertFalse(UhfFactoryReset(h, key, null, null, (byte) 0));
        assertTrue(UhfGetPower(h, new byte[8], new byte[1], len, null, (byte) 0));
        assertEquals(0, len[0]);
    }

    @Test
    void firmwareUpdate() {
        byte[] hw = new byte[1], fw = new byte[1], received = new byte[4], version = new byte[2];
        assertTrue(UhfUpdateRequest(h, hw, fw, len, null, (byte) 0));
        // len reports 64, and the packs below are at most 64 bytes.
        assertArrayEquals(b(3, 12, 64), b(hw[0], fw[0], len[0]));
        // The image size is four bytes, most significant first: 0,0,0,100 is 100 bytes.
        assertTrue(UhfUpdateSendSize(h, b(0, 0, 0, 100), null, null, (byte) 0));
        // A pack marked last (1) is refused while it would not complete the 100 bytes.
        assertFalse(UhfUpdateSendPack(h, null, new byte[64], 64, (byte) 1, null, null, (byte) 0));
        assertTrue(UhfUpdateSendPack(h, null, new byte[64], 64, (byte) 0, null, null, (byte) 0));
        // Finishing with only 64 of 100 bytes received fails.
        assertFalse(UhfUpdateFinish(h, null, null, (byte) 13));
        assertTrue(UhfUpdateCheck(h, null, received, null, (byte) 0));
        // The check reports the 64 bytes received so far, in the same four-byte form as the size.
        assertArrayEquals(b(0, 0, 0, 64), received);
        assertTrue(UhfUpdateSendPack(h, null, new byte[36], 36, (byte) 1, null, null, (byte) 0));
        // 64 + 36 = 100, so the last pack completes the image and finish is accepted.
        assertTrue(UhfUpdateFinish(h, null, null, (byte) 13));
        assertTrue(UhfOnlineRequest(h, null, version, len, null, (byte) 0));
        // The version passed to finish becomes the reported firmware version.
        assertEquals(13, version[1]);
    }

    @Test
    void randomBytes() {
        byte[] first = new byte[8], second = new byte[8];
        // Asking for 9 bytes is rejected, while 8 is accepted.
        assertFalse(UhfGetRandom(h, first, (byte) 9, null, len, null, (byte) 0));
        assertTrue(UhfGetRandom(h, first, (byte) 8, null, len, null, (byte) 0));
        assertTrue(UhfGetRandom(h, second, (byte) 8, null, len, null, (byte) 0));
        assertEquals(8, len[0]);
        // Two draws of 8 bytes differ, so consecutive results are not repeated.
        assertFalse(Arrays.equals(first, second));
    }

    @Test
    void inventory() {
        assertTrue(UhfInventorySingleTagOnce(h, null, count, len, out, (byte) 0));
        assertArrayEquals(record(EPC1, b()), got());
        assertTrue(UhfInventorySingleTagOnce(h, null, count, len, out, (byte) 1));
        // A last argument of 1 adds one trailing byte, 200, after the EPC.
        assertArrayEquals(record(EPC1, b(200)), got());
        assertTrue(UhfStartInventoryLoop(h, null, (byte) 0, count, (byte) 0));
        assertEquals(2, count[0]);
        assertTrue(UhfGetResultFromInventoryLoop(h, count, len, out, (byte) 0));
        // The first record is 1 + 12 = 13 bytes, so the second tag's record starts at offset 13.
        assertArrayEquals(record(EPC2, b()), Arrays.copyOfRange(out, 13, len[0]));
    }

    @Test
    void selectFilter() {
        byte[] answering = new byte[1];
        // A 16-bit pattern at bit 250 is rejected; the accepted filter below uses 8 bits from bit
        // 0.
        assertFalse(UhfAddSelect(h, null, (byte) 0, (byte) 0, (byte) 1, 250, (byte) 16, b(0xE2, 0), (byte) 0, (byte) 0, (byte) 0, answering, (byte) 0));
        assertTrue(UhfAddSelect(h, null, (byte) 0, (byte) 0, (byte) 1, 0, (byte) 8, b(0xE2), (byte) 0, (byte) 0, (byte) 0, answering, (byte) 0));
        assertTrue(UhfStartInventoryLoop(h, null, (byte) 0, count, (byte) 0));
        // Only EPC1 begins with E2, so one tag answers the filter and the loop counts 1 instead of
        // 2.
        assertArrayEquals(b(1, 1), b(answering[0], count[0]));
        assertTrue(UhfDeleteSelect(h, null, (byte) 0, null, (byte) 0));
        assertTrue(UhfStartInventoryLoop(h, null, (byte) 0, count, (byte) 0));
        // Deleting the filter brings the count back to both tags.
        assertEquals(2, count[0]);
    }

    @Test
    void bankReadsOfManyTags() {
        assertTrue(UhfStartReadMultiTagsOneBankLoop(h, null, (byte) 1, b(0), b(1), count, (byte) 0));
        assertTrue(UhfGetResultFromOneBankReadLoop(h, count, len, out, (byte) 0));
        assertEquals(2, count[0]);
        // 1 + 12 EPC bytes + one word (2 bytes) = 15 bytes for the first tag.
        assertArrayEquals(record(EPC1, b(0xE2, 0)), Arrays.copyOf(out, 15));
        assertTrue(UhfStartReadMultiTagsTwoBankLoop(h, null, (byte) 1, b(5), b(1), (byte) 1, b(0), b(1), count, (byte) 0));
        // The results of a two-bank loop can be fetched only with the matching two-bank call.
        assertFalse(UhfGetResultFromOneBankReadLoop(h, count, len, out, (byte) 0));
        assertTrue(UhfGetResultFromTwoBankReadLoop(h, count, len, out, (byte) 0));
        // The two words from the first bank and address come before the E2,00 read at word 0,
        // which gives 17 bytes.
        assertArrayEquals(record(EPC1, b(0, 1, 0xE2, 0)), Arrays.copyOf(out, 17));
    }

    @Test
    void read() {
        // Two words from word 15 of bank 1 are rejected; the read from word 0 below succeeds.
        assertFalse(UhfReadOnceWithEpc(h, null, (byte) 1, b(15), b(2), EPC2, 6, count, len, out, (byte) 0));
        assertTrue(UhfReadOnceWithEpc(h, null, (byte) 1, b(0), b(6), EPC2, 6, count, len, out, (byte) 0));
        // Six words from word 0 of bank 1 give back exactly the 12 bytes of EPC2.
        assertArrayEquals(record(EPC2, EPC2), got());
        assertTrue(UhfStartReadLoopWithoutEpc(h, null, (byte) 2, b(0), b(2), count, (byte) 0));
        assertTrue(UhfGetResultFromReadLoop(h, count, len, out, (byte) 0));
        // Each record is 1 + 12 EPC bytes + 2 words (4 bytes) = 17, and two tags give 34.
        assertArrayEquals(b(2, 2 * 17), b(count[0], len[0]));
    }

    @Test
    void write() {
        // Passing 0,0,0,1 in the first argument makes the write fail; with null it succeeds.
        assertFalse(UhfWriteOnceWithEpc(h, b(0, 0, 0, 1), (byte) 3, b(0), b(1), b(0xAB, 0xCD), EPC1, 6, count, len, out, (byte) 0));
        assertTrue(UhfWriteOnceWithEpc(h, null, (byte) 3, b(0), b(1), b(0xAB, 0xCD), EPC1, 6, count, len, out, (byte) 0));
        assertTrue(UhfReadOnceWithoutEpc(h, null, (byte) 3, b(0), b(1), count, len, out, (byte) 0));
        assertArrayEquals(record(EPC1, b(0xAB, 0xCD)), got());
        assertTrue(UhfStartWriteLoopWithoutEpc(h, null, (byte) 1, b(0), b(1), b(0x11, 0x22), count, (byte) 0));
        assertTrue(UhfGetResultFromWriteLoop(h, count, len, out, (byte) 0));
        assertTrue(UhfInventorySingleTagOnce(h, null, count, len, out, (byte) 0));
        // out[0] is the length byte, so out[1] and out[2] are the first two EPC bytes, now 0x11
        // and 0x22 after the loop write to word 0 of bank 1.
        assertEquals(0x1122, (out[1] & 0xFF) << 8 | out[2] & 0xFF);
    }

    @Test
    void erase() {
        assertTrue(UhfWriteOnceWithoutEpc(h, null, (byte) 3, b(2), b(1), b(7, 7), count, len, out, (byte) 0));
        assertTrue(UhfEraseOnceWithEpc(h, null, (byte) 3, b(2), b(1), EPC1, 6, count, len, out, (byte) 0));
        assertTrue(UhfReadOnceWithEpc(h, null, (byte) 3, b(2), b(1), EPC1, 6, count, len, out, (byte) 0));
        assertArrayEquals(record(EPC1, b(0, 0)), got());
    }

    @Test
    void lock() {
        assertTrue(UhfLockOnceWithEpc(h, null, (byte) 3, (byte) 1, EPC1, 6, count, len, out, (byte) 0));
        // While bank 3 is locked, both writes and erases on it fail.
        assertFalse(UhfWriteOnceWithEpc(h, null, (byte) 3, b(0), b(1), b(1, 2), EPC1, 6, count, len, out, (byte) 0));
        assertFalse(UhfEraseOnceWithEpc(h, null, (byte) 3, b(0), b(1), EPC1, 6, count, len, out, (byte) 0));
        assertTrue(UhfStartLockLoopWithoutEpc(h, null, (byte) 3, (byte) 0, count, (byte) 0));
        assertTrue(UhfGetResultFromLockLoop(h, count, len, out, (byte) 0));
        assertEquals(2, count[0]);
        assertTrue(UhfWriteOnceWithEpc(h, null, (byte) 3, b(0), b(1), b(1, 2), EPC1, 6, count, len, out, (byte) 0));
    }

    @Test
    void kill() {
        // Without a password the kill is refused.
        assertFalse(UhfKillOnceWithEpc(h, null, EPC1, 6, count, len, out, (byte) 0));
        assertTrue(UhfWriteOnceWithEpc(h, null, (byte) 0, b(0), b(2), b(1, 2, 3, 4), EPC1, 6, count, len, out, (byte) 0));
        // The password is the 1,2,3,4 written to words 0 and 1 of bank 0 just before.
        assertTrue(UhfKillOnceWithEpc(h, b(1, 2, 3, 4), EPC1, 6, count, len, out, (byte) 0));
        assertTrue(UhfStartInventoryLoop(h, null, (byte) 0, count, (byte) 0));
        // The killed tag stops answering, so the inventory drops from 2 tags to 1.
        assertEquals(1, count[0]);
    }

    @Test
    void secureParameters() {
        // Nine parameter bytes are rejected; the loop below writes four.
        assertFalse(UhfWriteSecureParameterOnce(h, null, new byte[9], 9, count, len, out, (byte) 0));
        assertTrue(UhfStartWriteSecureParameterLoop(h, null, b(5, 6, 7, 8), 4, count, (byte) 0));
        assertTrue(UhfGetResultFromWriteSecureLoop(h, count, len, out, (byte) 0));
        assertEquals(2, count[0]);
        assertTrue(UhfReadOnceWithEpc(h, null, (byte) 0, b(0), b(2), EPC2, 6, count, len, out, (byte) 0));
        // The four parameter bytes show up in words 0 and 1 of bank 0 of EPC2.
        assertArrayEquals(record(EPC2, b(5, 6, 7, 8)), got());
    }

    @Test
    void userSpecialRead() {
        assertTrue(UhfReadUserSpecialOnce(h, null, (byte) 1, (byte) 0, count, len, out, (byte) 0));
        // EPC1 occupies bytes 13 to 24 of the output, which is 13 + 32 = 45 bytes long in all.
        assertArrayEquals(EPC1, Arrays.copyOfRange(out, 13, 25));
        assertEquals(13 + 32, len[0]);
        assertTrue(UhfStartReadUserSpecialLoop(h, null, (byte) 1, (byte) 1, count, (byte) 0));
        assertTrue(UhfGetResultFromReadUserSpecialLoop(h, count, len, out, (byte) 0));
        // With a last argument of 1, the loop result starts with a standard EPC1 record followed
        // by E2,00.
        assertArrayEquals(record(EPC1, b(0xE2, 0)), Arrays.copyOf(out, 15));
    }

    @Test
    void certificates() {
        byte[] number = new byte[1];
        // Downloading fails until a certificate has been applied for.
        assertFalse(UhfCertificateDownload(h, null, new byte[64], 64, null, (byte) 0));
        assertTrue(UhfCertificateApply(h, null, number, len, null, (byte) 0));
        assertArrayEquals(b(1, 64), b(number[0], len[0]));
        assertTrue(UhfCertificateDownload(h, null, new byte[64], 64, null, (byte) 0));
        assertTrue(UhfCertificateApply(h, null, number, len, null, (byte) 0));
        // A second application is given the next number, 2.
        assertEquals(2, number[0]);
    }

    @Test
    void tagAuthentication() {
        byte[] random = new byte[8], certificate = new byte[1];
        assertTrue(UhfCertificateApply(h, null, new byte[1], len, null, (byte) 0));
        assertTrue(UhfCertificateDownload(h, null, new byte[64], 64, null, (byte) 0));
        // An all-zero identifier is rejected, while EPC1 is accepted.
        assertFalse(UhfAuthenticateRequest(h, new byte[12], (byte) 12, random, len, null, (byte) 0));
        assertTrue(UhfAuthenticateRequest(h, EPC1, (byte) 12, random, len, null, (byte) 0));
        // Token1 succeeds only with the random bytes returned by the request; eight zeros fail.
        assertFalse(UhfAuthenticateToken1(h, null, new byte[8], 8, certificate, len, null, (byte) 0));
        assertTrue(UhfAuthenticateToken1(h, null, random, 8, certificate, len, null, (byte) 0));
        assertTrue(UhfAuthenticateFinish(h, certificate, (byte) 1, null, (byte) 0));
        // Finish succeeds once per authentication, so repeating it fails.
        assertFalse(UhfAuthenticateFinish(h, certificate, (byte) 1, null, (byte) 0));
    }

    @Test
    void keysAndIdentification() {
        byte[] id = new byte[1], token = new byte[4];
        assertTrue(UhfKeyDownload(h, null, (byte) 2, b(1, 2, 3), 3, id, (byte) 0));
        // Saving slot 3 fails because the key was downloaded to slot 2.
        assertFalse(UhfKeySave(h, null, (byte) 3, id, (byte) 0));
        assertTrue(UhfKeySave(h, null, (byte) 2, id, (byte) 0));
        assertTrue(UhfIdentifyRequest(h, EPC2, (byte) 12, new byte[8], len, null, (byte) 0));
        assertFalse(UhfIdentifyToken1(h, EPC2, (byte) 12, b(0, 0, 0, 0), 5, token, len, null, (byte) 0));
        assertTrue(UhfIdentifyToken1(h, EPC2, (byte) 12, b(0, 0, 0, 0), 2, token, len, null, (byte) 0));
        // The token starts with the downloaded key bytes 1,2,3 and then 1, and len reports 4.
        assertArrayEquals(b(1, 2, 3, 1, 4), b(token[0], token[1], token[2], token[3], len[0]));
        assertTrue(UhfIdentifyFinish(h, EPC2, (byte) 12, null, (byte) 0));
    }

    @Test
    void cipherHelpers() {
        byte[] plain = b(10, 20, 30), secret = new byte[3], back = new byte[3];
        UhfEncrypt(b(1, 2), plain, secret);
        UhfDecrypt(b(1, 3), secret, back);
        // Decrypting with a different key does not recover the plaintext.
        assertFalse(Arrays.equals(plain, back));
        UhfDecrypt(b(1, 2), secret, back);
        assertArrayEquals(plain, back);
        UhfInitSafeKey(b(0x0F), back);
        // The expected value is cast because 0xF0 is -16 as a signed byte.
        assertEquals((byte) 0xF0, back[0]);
    }

    @Test
    void hfInventory() {
        assertTrue(UhfHfInventorySingleTagOnce(h, null, count, len, out, (byte) 1));
        assertArrayEquals(record(UID1, b()), got());
        assertTrue(UhfHfStartInventoryLoop(h, null, (byte) 0, count, (byte) 0));
        assertTrue(UhfHfGetResultFromInventoryLoop(h, count, len, out, (byte) 0));
        // 28 bytes is two records of 1 + 4 bytes and two of 1 + 8, the sizes of the UID and VUID
        // constants.
        assertArrayEquals(b(4, 2 * 5 + 2 * 9), b(count[0], len[0]));
    }

    @Test
    void iso14443aInventory() {
        assertTrue(Hf14443AStartInventoryLoop(h, null, count, (byte) 0));
        assertTrue(Hf14443AGetResultFromInventoryLoop(h, count, len, out, (byte) 0));
        // A first 5-byte record, one 4-byte UID plus its length byte, comes before UID2's record.
        assertArrayEquals(record(UID2, b()), Arrays.copyOfRange(out, 5, len[0]));
    }

    @Test
    void iso14443aBlockReads() {
        // An all-zero six-byte key makes the read fail, while KEY succeeds below.
        assertFalse(Hf14443AReadOneBlockOnce(h, UID2, new byte[6], (byte) 1, count, len, out, (byte) 0));
        assertFalse(Hf14443AReadMultiBlockOnce(h, UID2, KEY, (byte) 3, (byte) 62, count, len, out, (byte) 0));
        assertTrue(Hf14443AReadMultiBlockOnce(h, UID2, KEY, (byte) 2, (byte) 62, count, len, out, (byte) 0));
        assertArrayEquals(record(UID2, new byte[32]), got());
        assertTrue(Hf14443AStartReadOneBlockLoop(h, UID2, KEY, (byte) 63, count, (byte) 0));
        assertTrue(Hf14443AGetResultFromReadOneBlockLoop(h, count, len, out, (byte) 0));
        assertArrayEquals(record(UID2, new byte[16]), got());
    }

    @Test
    void iso14443aBlockWrite() {
        byte[] data = b(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
        assertFalse(Hf14443AWriteOnce(h, UID1, KEY, (byte) 64, data, count, len, out, (byte) 0));
        assertTrue(Hf14443AStartWriteLoop(h, UID1, KEY, (byte) 5, data, count, (byte) 0));
        assertTrue(Hf14443AGetResultFromWriteLoop(h, count, len, out, (byte) 0));
        // A write result is the UID record with no data.
        assertArrayEquals(record(UID1, b()), got());
        assertTrue(Hf14443AReadOneBlockOnce(h, UID1, KEY, (byte) 5, count, len, out, (byte) 0));
        assertArrayEquals(record(UID1, data), got());
    }

    @Test
    void iso14443aCounter() {
        assertTrue(Hf14443AReadOneBlockOnce(h, UID1, KEY, (byte) 0, count, len, out, (byte) 0));
        assertTrue(Hf14443AReadMultiBlockOnce(h, UID1, KEY, (byte) 2, (byte) 0, count, len, out, (byte) 0));
        assertTrue(Hf14443AStartReadCounterLoop(h, KEY, UID1, count, (byte) 0));
        assertTrue(Hf14443AGetResultFromReadCounterLoop(h, count, len, out, (byte) 0));
        assertArrayEquals(record(UID1, b(0, 0, 0, 2)), got());
    }

    @Test
    void iso14443aPrivacyAndLogin() {
        assertTrue(Hf14443AEnablePrivacyOnce(h, KEY, b(1, 2, 3, 4), count, len, out, (byte) 0));
        // After privacy is enabled, a read with KEY fails.
        assertFalse(Hf14443AReadOneBlockOnce(h, UID1, KEY, (byte) 0, count, len, out, (byte) 0));
        assertFalse(Hf14443ALoginOnce(h, b(1, 2, 3, 5), null, count, len, out, (byte) 0));
        assertTrue(Hf14443AStartLoginLoop(h, b(1, 2, 3, 4), null, count, (byte) 0));
        assertTrue(Hf14443AGetResultFromLoginLoop(h, count, len, out, (byte) 0));
        assertArrayEquals(record(UID1, b()), got());
        assertTrue(Hf14443AStartEnablePrivacyLoop(h, b(9, 9, 9, 9), KEY, count, (byte) 0));
        assertTrue(Hf14443AGetResultFromEnablePrivacyLoop(h, count, len, out, (byte) 0));
        // The loop enables privacy on both tags.
        assertEquals(2, count[0]);
    }

    @Test
    void iso14443aFindTag() {
        assertTrue(Hf14443AFindTagOnce(h, null, count, len, out, (byte) 0));
        assertArrayEquals(record(UID1, b()), got());
        assertTrue(Hf14443AStartEnablePrivacyLoop(h, b(1, 1, 1, 1), KEY, count, (byte) 0));
        // With privacy enabled on both tags, find fails, and the find loop below returns zero tags
        // and zero bytes.
        assertFalse(Hf14443AFindTagOnce(h, null, count, len, out, (byte) 0));
        assertTrue(Hf14443AStartFindTagLoop(h, null, out, (byte) 0));
        assertTrue(Hf14443AGetResultFromFindTagLoop(h, count, len, out, (byte) 0));
        assertArrayEquals(b(0, 0), b(count[0], len[0]));
    }

    @Test
    void iso14443aTransceive() {
        byte[] data = b(9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5, 6), uid = new byte[4];
        assertTrue(Hf14443AWriteOnce(h, UID2, KEY, (byte) 1, data, count, len, out, (byte) 0));
        // Command bytes 0x31,1 fail, and 0x30,1 returns the 16 bytes written to block 1.
        assertFalse(Hf14443ATransOnce(h, null, (byte) 0, (byte) 0, UID2, b(0x31, 1), len, out, (byte) 0));
        assertTrue(Hf14443ATransOnce(h, null, (byte) 0, (byte) 0, UID2, b(0x30, 1), len, out, (byte) 0));
        assertArrayEquals(data, got());
        assertTrue(Hf14443AStartTransLoop(h, null, (byte) 0, (byte) 0, UID2, b(0x30, 1), (byte) 0));
        assertTrue(Hf14443AGetResultFromTransLoop(h, uid, len, out, (byte) 0));
        // The loop result also writes the UID of the answering tag into uid.
        assertArrayEquals(UID2, uid);
        assertArrayEquals(data, got());
    }

    @Test
    void iso15693Inventory() {
        byte[] quiet = new byte[8];
        assertTrue(Hf15693StayQuietOnce(h, null, VUID1, quiet, (byte) 0));
        // Stay quiet writes back the UID it silenced.
        assertArrayEquals(VUID1, quiet);
        assertTrue(Hf15693InventorySingleTagOnce(h, null, count, len, out, (byte) 0));
        // With VUID1 quiet, inventory finds only VUID2.
        assertArrayEquals(record(VUID2, b()), got());
        assertTrue(Hf15693StartInventoryLoop(h, null, (byte) 0, count, (byte) 0));
        assertTrue(Hf15693GetResultFromInventoryLoop(h, count, len, out, (byte) 0));
        assertArrayEquals(record(VUID2, b()), got());
    }

    @Test
    void iso15693StayQuiet() {
        assertTrue(Hf15693SartStayQuietLoop(h, null, VUID1, count, (byte) 0));
        assertTrue(Hf15693GetResultFromStayQuietLoop(h, count, (byte) 0));
        assertEquals(1, count[0]);
        assertTrue(Hf15693ReadOneBlockOnceWithoutUID(h, null, (byte) 0, count, len, out, (byte) 0));
        // A read without a UID reaches only the tag that is not quiet, and block 0 holds four zero
        // bytes.
        assertArrayEquals(record(VUID2, new byte[4]), got());
        assertTrue(Hf15693ReadOneBlockOnceWithUID(h, null, (byte) 0, VUID1, count, len, out, (byte) 0));
        // A read that names VUID1 still reaches the quiet tag.
        assertArrayEquals(record(VUID1, new byte[4]), got());
    }

    @Test
    void iso15693BlockReads() {
        byte[] length = new byte[1];
        // Block 28 is out of range, and two blocks from 27 would reach it; two blocks from 26
        // succeed.
        assertFalse(Hf15693ReadOneBlockOnceWithUID(h, null, (byte) 28, VUID2, count, len, out, (byte) 0));
        assertFalse(Hf15693ReadMultiBlockOnceWithoutUID(h, null, (byte) 27, (byte) 2, count, len, out, (byte) 0));
        assertTrue(Hf15693SartReadMultiBlockLoopWithoutUID(h, null, (byte) 26, (byte) 2, length, (byte) 0));
        // 17 = 1 + 8 UID bytes + 2 blocks × 4 bytes per tag, so two tags give 34.
        assertEquals(2 * 17, length[0]);
        assertTrue(Hf15693GetResultFromReadMultiBlockLoop(h, count, len, out, (byte) 0));
        assertArrayEquals(b(2, 34), b(count[0], len[0]));
    }

    @Test
    void iso15693BlockWrite() {
        assertTrue(Hf15693WriteOneBlockOnceWithUID(h, null, (byte) 3, VUID2, b(1, 2, 3, 4), b(0), len, out, (byte) 0));
        assertTrue(Hf15693ReadMultiBlockOnceWithUID(h, null, (byte) 3, (byte) 1, VUID2, count, len, out, (byte) 0));
        assertArrayEquals(record(VUID2, b(1, 2, 3, 4)), got());
        assertTrue(Hf15693WriteOneBlockOnceWithoutUID(h, null, (byte) 5, b(5), b(1), len, out, (byte) 0));
        assertTrue(Hf15693SartWriteOneBlockLoopWithoutUID(h, null, (byte) 5, b(6), count, (byte) 0));
        assertTrue(Hf15693GetResultFromWriteOneBlockLoop(h, count, len, out, (byte) 0));
        // A write-loop result is the UID record with no data.
        assertArrayEquals(record(VUID2, b()), got());
    }

    @Test
    void iso15693BlockLock() {
        assertTrue(Hf15693LockOneBlockOnceWithoutUID(h, null, (byte) 2, count, len, out, (byte) 0));
        // After the lock without a UID, block 2 of VUID1 is not writable.
        assertFalse(Hf15693WriteOneBlockOnceWithUID(h, null, (byte) 2, VUID1, b(1), b(0), len, out, (byte) 0));
        assertTrue(Hf15693SartLockOneBlockLoopWithUID(h, null, (byte) 27, VUID1, count, (byte) 0));
        assertTrue(Hf15693GetResultFromLockOneBlockLoop(h, count, len, out, (byte) 0));
        assertArrayEquals(record(VUID1, b()), got());
        assertTrue(Hf15693WriteOneBlockOnceWithUID(h, null, (byte) 2, VUID2, b(1), b(0), len, out, (byte) 0));
    }
}
