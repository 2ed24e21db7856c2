/*
 * Declares the Java side of a native reader library: every method is a static native bound through
 * JNI to code loaded from UhfReaderAPI2, and the class keeps no Java state of its own. A session
 * begins with UhfOpenPort. Its int result is passed as the first argument, named hPort, nPort or
 * nPortHandle, to almost every other call, and UhfClosePort ends the session with that same int.
 * Most calls return a boolean and pass data back through arrays the caller allocates, because Java
 * has no out parameters; a one-element int[] such as pRetLen carries a length back. Tag operations
 * come in three shapes: a single ...Once call, a Start...Loop (or Sart...Loop) call that takes
 * inputs and a count array, and a GetResultFrom...Loop call that has the output length and data
 * arrays.
 */
package com.lorrovik;

/**
 * JNI links each method lazily, on its first call, to a native symbol built from the package,
 * class and method name. Renaming any of these, or moving the class out of com.lorrovik, still
 * compiles, but that first call then throws UnsatisfiedLinkError. None of the natives is
 * overloaded, so the short symbol leaves out parameter types. Changing a parameter's type or order
 * in Java therefore still binds to the same native function, which goes on reading the old layout.
 */
public class ModuleControl {
    static {
        // Runs once, when the class is initialized, so the library is loaded before any native can
        // run. System.loadLibrary maps the bare name to a platform file, such as
        // libUhfReaderAPI2.so or UhfReaderAPI2.dll, and searches java.library.path for it. If the
        // file is missing, initialization throws UnsatisfiedLinkError, and later uses of the class
        // fail with NoClassDefFoundError.
        System.loadLibrary("UhfReaderAPI2");
    }

    //----------------------------------------------------------------------------------------------
	//connect control
    //---------------------------------------------------------------------------------------------
    //open handle
    public static native int UhfOpenPort(String serialname,byte baudrateindex);

    //close handle
    public static native boolean UhfClosePort(int handle);

    
    /**
     * Every array here must exist, with its final size, before the call, because native code
     * cannot grow or replace a Java array it is given. pRetLen needs at least one element to
     * receive a length, and pReaderName and pVersionInfo must be as large as the longest reply
     * expected.
     */
    public static native boolean UhfOnlineRequest(int hPort,byte[] pFrequencyRegion,byte[] pVersionInfo,int[] pRetLen,byte[] pReaderName,byte bInventoryRssiBit);
    //power control
	//Get Read/Write Power
    public static native boolean UhfGetPower(int hPort,
	                         byte[] pReadPower,
	                         byte[] pWritePower,
	                         int[] pRtLen,
	                         byte[] pReadReferencePower,
	                         byte bInventoryRssiBit);

    /**
     * Only pWritePower is passed by value as one byte; the other power values go in arrays. Java
     * bytes are signed, so a setting of 200 is written as (byte)200. Java holds that as -56, but
     * the bit pattern 0xC8 reaches the native side unchanged.
     */
    public static native boolean UhfSetPower(int hPort,
	                         byte[] pReadPower,
	                         byte pWritePower,
	                         byte[] pRtLen,
	                         byte bInventoryRssiBit);

    public static native boolean UhfGetFrequency(int hPort,byte[] pDwellTime,byte[] pFrequencyInfo,int[] pRtLen,byte[] pFrequencyRegion,byte bInventoryRssiBit);

    /**
     * nFrequencyNumber is a byte passed separately from pFrequencyTable, so the count sent does
     * not depend on pFrequencyTable.length. Nothing on the Java side checks that the two agree, or
     * that nFrequencyIndex falls inside the table.
     */
    public static native boolean UhfSetFrequency(int hPort,byte[] pDwellTime,byte pMinFrequency,byte pMaxFrequency,byte[] pFrequencyTable,byte nFrequencyNumber,byte nFrequencyIndex,byte percentLow,byte percentHigh,byte[] pFrequencyInfo,byte bInventoryRssiBit);

	//rlm and rgeister control
	public static native boolean UhfGetRlmInfo(int hPort,byte[] pReaderFrequencyRegion,byte[] pCableLose,int[] pRetLen,byte[] pReaderName,byte bInventoryRssiBit);

	/**
	 * Address and Length are passed as arrays rather than scalars, in the same way as the start
	 * and word-length arguments of the tag calls further down.
	 */
	public static native boolean UhfGetRegister(int hPort,byte[] Address,byte[] Length,byte[] value,byte[] pReaderName,int[] pRetLen,byte[] Ant,byte bInventoryRssiBit);
	
	/**
	 * Unlike UhfGetRegister, this call takes both readerante and writerant arrays and has no
	 * pRetLen, so success is reported only through the boolean result.
	 */
	public static native boolean UhfSetRegister(int hPort,byte[] Address,byte[] Length,byte[]value,byte[] readerante,byte[] writerant,byte bInventoryRssiBit);
    public static native boolean UhfSaveRegister(int hPort,byte[] value,byte[] readerante,byte bInventoryRssiBit);
    public static native boolean UhfResetRegister(int hPort,byte[] value,byte[] readerante,byte bInventoryRssiBit);
    //stop and sleep mode
    public static native boolean UhfEnterSleepMode(int hPort,byte[] pReserve,byte[] pReaderName,byte bInventoryRssiBit);
    
    public static native boolean UhfStopOperation(int hPort,byte[] pReserve,byte[] pReaderName,byte bInventoryRssiBit);

	/**
	 * pKey1 appears both here and in UhfFactoryReset, which alone also takes pKey2. The Java side
	 * does not link the two calls, so any order they need between them is the caller's to keep.
	 */
	public static native boolean UhfRequstFactoryReset(int hPort,
	                         byte[] pKey1,
							 byte[] pRestReserve,
							 int[] pRetLen,
							 byte[] pReaderName,
							 byte bInventoryRssiBit);

	public static native boolean UhfFactoryReset(int hPort,byte[] pKey1,byte[] pKey2,byte[] pReaderName,byte bInventoryRssiBit);


	public static native boolean UhfAntCheck(int hPort,byte[] pReserve1,byte[] pRtAntParameter,int[] pRetLen,byte[] pReaderName,byte bInventoryRssiBit);
	
	public static native boolean UhfAntSet(int hPort,byte[] pReserve1,byte pAntLog,byte[] pReaderName,byte bInventoryRssiBit);
	
	/**
	 * pBlockSize is an int[] out value, while UhfUpdateSendPack takes the pack length as a
	 * separate int, nPackLen. The caller carries the block size from this call into each pack it
	 * sends.
	 */
	public static native boolean UhfUpdateRequest(int hPort, byte[] pHardwareVersion, byte[] pFirewareVersion, int[] pBlockSize, byte[] pReaderName, byte bInventoryRssiBit);

	public static native boolean UhfUpdateCheck(int nPort, byte[] pParameter0, byte[] pParameter1, byte[] pReaderName,byte bInventoryRssiBit);

	public static native boolean UhfUpdateSendSize(int nPort, byte[] pSize, byte[] pParameter0, byte[] pReaderName,byte bInventoryRssiBit);

	/**
	 * btPackID is a signed byte, so pack ids beyond 127 wrap in Java. Counting from 0, the 129th
	 * pack has id 128, which (byte)128 stores as -128 while its bits stay 0x80. Only 256 distinct
	 * ids fit, and nPackLen is taken as given rather than read from pbtPack.length.
	 */
	public static native boolean UhfUpdateSendPack(int nPort, byte[] pParameter0, byte[] pbtPack,int nPackLen,byte btPackID,byte[] pParameter,byte[] pReaderName,byte bInventoryRssiBit);

	/**
	 * The only update call without pReaderName or a trailing bInventoryRssiBit; it takes the
	 * application version as the single byte btAppVer.
	 */
	public static native boolean UhfUpdateFinish(int nPort, byte[] pParameter0, byte[] pParameter1, byte btAppVer);

	/**
	 * nDataLenth is a byte, so a requested length above 127 must be cast and arrives at the native
	 * side as its unsigned bit pattern. pData must already hold that many bytes.
	 */
	public static native boolean UhfGetRandom(int nPort,byte[] pData,byte nDataLenth,byte[] pParameter,int[] pRetLen,byte[] pReaderName,byte bInventoryRssiBit);

	public static native boolean UhfCertificateApply(int hPort, byte[] pParameter, byte[] pCrtNum, int[] pCrtLenth, byte[] pReaderName,byte bInventoryRssiBit);

	/**
	 * nCrtLen is an int, while UhfCertificateApply reports pCrtLenth through an int[]. Passing
	 * pCrtLenth[0] from that call makes the two lengths agree.
	 */
	public static native boolean UhfCertificateDownload(int hPort, byte[] pParameter, byte[] pbtCrt, int nCrtLen, byte[] pReaderName,byte bInventoryRssiBit);
	
	/**
	 * Returns pRandom together with pRandomLength, and UhfAuthenticateToken1 takes a buffer with
	 * an int nLen. The length the caller passes on is the value it read from pRandomLength[0].
	 */
	public static native boolean UhfAuthenticateRequest(int hPort, byte[] pEPCBuffer, byte EPCLength, byte[] pRandom, int[] pRandomLength, byte[] pReaderName,byte bInventoryRssiBit);

	public static native boolean UhfAuthenticateToken1(int hPort, byte[] pParameter0, byte[] pbReaderRN, int nLen, byte[] pCrtIdx, int[] pRealData2Len, byte[] pReaderName,byte bInventoryRssiBit);
	
	/**
	 * pCrtIdx also appears in UhfAuthenticateToken1, but here its length goes as the byte
	 * bCrtIdxLenth. A length read from an int[] must be narrowed with a cast, and values above 127
	 * turn negative in Java.
	 */
	public static native boolean UhfAuthenticateFinish(int hPort, byte[] pCrtIdx,byte bCrtIdxLenth, byte[] pReaderName,byte bInventoryRssiBit);
	
	/**
	 * Has exactly the same parameter types as UhfAuthenticateRequest, so calling one in place of
	 * the other compiles without complaint.
	 */
	public static native boolean UhfIdentifyRequest(int hPort, byte[] pEPCBuffer, byte EPCLength, byte[] pRandom, int[] pRandomLength, byte[] pReaderName,byte bInventoryRssiBit);

	/**
	 * Unlike the other identify calls, it takes an int idx along with EPCLength, and returns
	 * pbOutToken with its length in pRetLen[0].
	 */
	public static native boolean UhfIdentifyToken1(int hPort, byte[] pParameter0, byte EPCLength, byte[] pbtToken1,int idx,byte[] pbOutToken,int[] pRetLen,byte[] pReaderName,byte bInventoryRssiBit);
	
	public static native boolean UhfIdentifyFinish(int hPort, byte[] pParameter0, byte EPCLength,byte[] pReaderName,byte bInventoryRssiBit);
	
	/**
	 * bKeyID and pbOutIdentifyKeyId also appear in UhfKeySave, so the same id and output array can
	 * be handed from the download to the save.
	 */
	public static native boolean UhfKeyDownload(int hPort,byte[] pReserve,byte bKeyID,byte[] pbData,int nLen,byte[] pbOutIdentifyKeyId,byte bInventoryRssiBit);
	
	public static native boolean UhfKeySave(int hPort, byte[] pReserve, byte bKeyID, byte[] pbOutIdentifyKeyId,byte bInventoryRssiBit);
	
	/**
	 * dwStart is a full int, but cbLen, the mask length, is a byte. The mask length is therefore
	 * limited to 0 to 255 as an unsigned pattern, and anything above 127 needs a cast.
	 */
	public static native boolean UhfAddSelect(int hPort,byte[] pReserve,byte bANT,byte bOption,byte bBank,int dwStart,byte cbLen,
	                            byte[] pMask,byte bTruncat,byte nInitQValue,byte RTLen,byte[] pRealData,byte bInventoryRssiBit);

	public static native boolean UhfDeleteSelect(int hPort, byte[] pReserve, byte RTLen,byte[] RTData,byte bInventoryRssiBit);

	/**
	 * One call both runs the inventory and returns it: a count in pCardCount, a length in
	 * pRetLen[0] and bytes in pReadOutBuffer. The buffer must be sized beforehand for the largest
	 * reply expected.
	 */
	public native static boolean UhfInventorySingleTagOnce(
		int hPort,
		byte[] pOption,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutBuffer,
		byte bInventoryRssiBit);

	/**
	 * Takes only inputs and a pCardCount array. There is no length or data output, so tag data
	 * from this loop comes through UhfGetResultFromInventoryLoop.
	 */
	public native static boolean UhfStartInventoryLoop(
		int hPort,
		byte[] pReserve,
		byte option,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	/**
	 * Because the caller sizes pReadOutBuffer, its length says nothing about how much came back.
	 * pRetLen is the only channel in this signature that reports a length.
	 */
	public native static boolean UhfGetResultFromInventoryLoop(
		int hPort,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutBuffer,
		byte bInventoryRssiBit);

	public native static boolean UhfStartReadMultiTagsOneBankLoop(
		int hPort,
		byte[] pPWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	public native static boolean UhfGetResultFromOneBankReadLoop(
		int hPort,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * Takes two bank, start and word-length groups in a fixed order, first then second. Results
	 * come from UhfGetResultFromTwoBankReadLoop, not the one-bank collector.
	 */
	public native static boolean UhfStartReadMultiTagsTwoBankLoop(
		int hPort,
		byte[] pPWDAccess,
		byte bFirstBank,
		byte[] pFirstStart,
		byte[] pFirstWordLen,
		byte bSecondBank,
		byte[] pSecondStart,
		byte[] pSecondWordLen,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	public native static boolean UhfGetResultFromTwoBankReadLoop(
		int hPort,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * bEPCWordLen is an int despite its b prefix, and it is passed separately from phexEPC. The
	 * Java side does not compare the two.
	 */
	public native static boolean UhfReadOnceWithEpc
		(int hPort,
		byte[] pPWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] phexEPC,
		int bEPCWordLen,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfStartReadLoopWithEpc
		(int hPort,
		byte[] pPWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] phexEPC,
		int bEPCWordLen,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	/**
	 * The only read-loop collector declared here, so it serves both UhfStartReadLoopWithEpc and
	 * UhfStartReadLoopWithoutEpc.
	 */
	public native static boolean UhfGetResultFromReadLoop
		(int hPort,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfReadOnceWithoutEpc
		(int hPort,
		byte[] pPWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfStartReadLoopWithoutEpc
		(int hPort,
		byte[] pPWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	/**
	 * pWordLen is passed separately from pWriteData, so the Java side does not check the data
	 * length against the word count.
	 */
	public native static boolean UhfWriteOnceWithEpc
		(int hPort,
		byte[] pWritePWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] pWriteData,
		byte[] phexEPC,
		int bEPCWordLen,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfStartWriteLoopWithEpc
		(int hPort,
		byte[] pWritePWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] pWriteData,
		byte[] phexEPC,
		int bEPCWordLen,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	/**
	 * Collects results for both UhfStartWriteLoopWithEpc and UhfStartWriteLoopWithoutEpc; no
	 * separate collector exists for either one.
	 */
	public native static boolean UhfGetResultFromWriteLoop
		(int hPort,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfWriteOnceWithoutEpc
		(int hPort,
		byte[] pWritePWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] pWriteData,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfStartWriteLoopWithoutEpc
		(int hPort,
		byte[] pWritePWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] pWriteData,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	public native static boolean UhfEraseOnceWithEpc
		(int hPort,
		byte[] pPWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] phexEPC,
		int bEPCWordLen,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfStartEraseLoopWithEpc
		(int hPort,
		byte[] pPWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] phexEPC,
		int bEPCWordLen,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	/**
	 * The single collector for both erase-loop starts, with and without an EPC.
	 */
	public native static boolean UhfGetResultFromEraseLoop
		(int hPort,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);


	public native static boolean UhfEraseOnceWithoutEpc
		(int hPort,
		byte[] pPWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfStartEraseLoopWithoutEpc(
		int hPort,
		byte[] pPWDAccess,
		byte bBank,
		byte[] pStart,
		byte[] pWordLen,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	/**
	 * The lock calls take a bank and an option byte, but no start or word length, unlike the read,
	 * write and erase families.
	 */
	public native static boolean UhfLockOnceWithEpc
		(int hPort, 
		byte[] pWritePWDAccess, 
		byte bInventoryOnceNeedBank,
		byte bOption, 
		byte[] phexEPC, 
		int bEPCWordLen, 
		byte[] pCardCount, 
		int[] pRetLen, 
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * Unlike the other Start...Loop calls, this one also takes pRetLen and pReadOutData.
	 * UhfStartLockLoopWithoutEpc does not, so the two lock starts are not called the same way.
	 */
	public native static boolean UhfStartLockLoopWithEpc(
		int hPort,
		byte[] pWritePWDAccess, 
		byte bInventoryOnceNeedBank,
		byte bOption, 
		byte[] phexEPC, 
		int bEPCWordLen, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfGetResultFromLockLoop(
		int hPort, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfLockOnceWithoutEpc(
		int hPort,
		byte[] pWritePWDAccess,
		byte bInventoryOnceNeedBank,
		byte bOption, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfStartLockLoopWithoutEpc(
		int hPort,
		byte[] pWritePWDAccess,
		byte bInventoryOnceNeedBank,
		byte bOption, 
		byte[] pCardCount,
		byte bInventoryRssiBit);

    public native static boolean UhfKillOnceWithEpc(
		int hPort,
		byte[] pWritePWDAccess,
        byte[] phexEPC, 
		int bEPCWordLen, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

    public native static boolean UhfStartKillLoopWithEpc(
		int hPort,
		byte[] pWritePWDAccess, 
		byte[] phexEPC, 
		int bEPCWordLen,
		byte[] pCardCount,
		byte bInventoryRssiBit);

    /**
     * Collects for both kill-loop starts. The kill calls take only the password, and the EPC when
     * used, with no bank or address.
     */
    public native static boolean UhfGetResultFromKillLoop(
		int hPort,
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfKillOnceWithoutEpc(
		int hPort,
		byte[] pWritePWDAccess, 
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * The smallest loop start in the class: a handle, a password array, a count array and the
	 * trailing byte.
	 */
	public native static boolean UhfStartKillLoopWithoutEpc(
		int hPort,
		byte[] pWritePWDAccess,
		byte[] pCardCount,
		byte bInventoryRssiBit);
	
	/**
	 * bWriteDataLen is an int, unlike the byte-array lengths of the plain write calls. It is given
	 * separately from pWriteData.length.
	 */
	public native static boolean UhfWriteSecureParameterOnce
		(int hPort,
		byte[] pPWDAccess,
		byte[] pWriteData,
		int bWriteDataLen,
		byte[] pCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);
	
	public native static boolean UhfStartWriteSecureParameterLoop(
		int hPort, 
		byte[] pPWDAccess,
		byte[] pWriteData,
        int bWriteDataLen,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	public native static boolean UhfGetResultFromWriteSecureLoop(
		int hPort,
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * bLogicBank and bReadMode are bytes passed by value, and no start or word length is taken.
	 */
	public native static boolean UhfReadUserSpecialOnce(
		int hPort,
		byte[] pPWDAccess,
		byte bLogicBank,
        byte bReadMode,
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	public native static boolean UhfStartReadUserSpecialLoop(
		int hPort,
		byte[] pPWDAccess,
		byte bLogicBank,
		byte bReadMode,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	public native static boolean UhfGetResultFromReadUserSpecialLoop(
		int hPort,
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * Takes no bInventoryRssiBit. bEnableChannelIDNum is a count passed apart from
	 * pEnableChannelID, so the array length is not used as the count.
	 */
	public native static boolean UhfAmplifier(
		int hPort,
		byte[] pEnableChannelID, 
		byte bEnableChannelIDNum, 
		byte[] pOpenChannel, 
		byte bAmplitude);

	/**
	 * The key and crypto helpers return void and take no handle, so they do not talk to the reader
	 * port.
	 */
	public native static void UhfInitSafeKey(byte[] pIn, byte[] pOut);

	/**
	 * No length is passed and nothing is returned, so the call gives no sign of whether pBuffOut
	 * was filled. Its size must be agreed with the native side beforehand.
	 */
	public native static void UhfEncrypt(byte[] pKey, byte[] pBuffIn, byte[] pBuffOut);

	public native static void UhfDecrypt(byte[] pKey, byte[] pBuffIn, byte[] pBuffOut);
	
	/**
	 * Takes only the handle and the trailing byte, with no output arrays; its boolean result is
	 * the only feedback.
	 */
	public native static boolean UhfClearBuffer(int nPortHandle, byte bInventoryRssiBit);

	/**
	 * Has the same parameter list as UhfInventorySingleTagOnce. A call to the wrong family
	 * compiles, so pick the method by name.
	 */
	public native static boolean UhfHfInventorySingleTagOnce(
		int hPort,
		byte[] pOption, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutBuffer,
		byte bInventoryRssiBit);

	public native static boolean UhfHfStartInventoryLoop(
		int hPort, 
		byte[] pReserve,
		byte option, 
		byte[] pCardCount,
		byte bInventoryRssiBit);

	public native static boolean UhfHfGetResultFromInventoryLoop(
		int hPort,
		byte[] pCardCount,
        int[] pRetLen, 
		byte[] pReadOutBuffer,
		byte bInventoryRssiBit);

	
	public native static boolean Hf14443AInventorySingleTagOnce(
		int hPort,
		byte[] pOption, 
		byte[] pCardCount, 
		int[] pRtLen, 
		byte[] pRtData,
		byte bInventoryRssiBit);
	/**
	 * Takes pOption as an array, while the UHF and 15693 loop starts take their option as a single
	 * byte.
	 */
	public native static boolean Hf14443AStartInventoryLoop(
		int hPort, 
		byte[] pOption, 
		byte[] bCardCount,
		byte bInventoryRssiBit);

	public native static boolean Hf14443AGetResultFromInventoryLoop(
		int hPort, 
		byte[] bCardCount, 
		int[] pRtLen,
		byte[] pRtData,
		byte bInventoryRssiBit);

	/**
	 * Arguments go UID first, then block key, then option.
	 */
	public native static boolean Hf14443AReadOneBlockOnce(
		int hPort,
		byte[] bUID,
		byte[] bBlockAuthKey,
		byte Option,
        byte[] bCardCount,
        int[] bRetLen, 
		byte[] bOneBlockData,
		byte bInventoryRssiBit);
	public native static boolean Hf14443AStartReadOneBlockLoop(
		int hPort,
		byte[] bUID, 
		byte[] bBlockAuthKey, 
		byte nOption,
		byte[] bCardCount,
		byte bInventoryRssiBit);
	public native static boolean Hf14443AGetResultFromReadOneBlockLoop(
		int hPort,
		byte[] bCardCount, 
        int[] pRetLen, 
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * Adds bStartAddr as a byte, so block addresses above 127 need a cast.
	 */
	public native static boolean Hf14443AReadMultiBlockOnce(
		int hPort, 
		byte[] bUID, 
		byte[] bBlockAuthKey, 
		byte nOption, 
		byte bStartAddr,
		byte[] bCardCount, 
		int[] bRetLen,
		byte[] bOneBlockData,
		byte bInventoryRssiBit);
	public native static boolean Hf14443AStartReadMultiBlockLoop(
		int hPort, 
		byte[] bUID,
		byte[] bBlockAuthKey, 
		byte nOption, 
		byte bStartAddr,
		byte[] bCardCount,
		byte bInventoryRssiBit);
	public native static boolean Hf14443AGetResultFromReadMultiBlockLoop(
		int hPort, 
		byte[] bCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * nBlockAddr is a signed byte, so block 200 is passed as (byte)200.
	 */
	public native static boolean Hf14443AWriteOnce(
		int hPort, 
		byte[] bUID,
		byte[] bBlockAuthKey,
		byte nBlockAddr,
		byte[] nData,
        byte[] bCardCount,
		int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);
	public native static boolean Hf14443AStartWriteLoop(
		int hPort, 
		byte[] bUID,
		byte[] bBlockAuthKey, 
		byte nBlockAddr, 
		byte[] nData,
		byte[] bCardCount,
		byte bInventoryRssiBit);

	public native static boolean Hf14443AGetResultFromWriteLoop(
		int hPort, 
        byte[] bCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * Takes bBlockAuthKey before bUID, the reverse of Hf14443AReadOneBlockOnce. Both are byte[],
	 * so swapping them compiles without error.
	 */
	public native static boolean Hf14443AReadCounterOnce(
		int hPort, 
		byte[] bBlockAuthKey,
		byte[] bUID,
		byte[] bCardCount,
        int[] bRetLen,
        byte[] bOneBlockData,
		byte bInventoryRssiBit);

	public native static boolean Hf14443AStartReadCounterLoop(
		int hPort, 
		byte[] bBlockAuthKey, 
		byte[] bUID, 
		byte[] bCardCount, 
		byte bInventoryRssiBit);

	public native static boolean Hf14443AGetResultFromReadCounterLoop(
		int hPort, 
		byte[] bCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);


	public native static boolean Hf14443AEnablePrivacyOnce(
		int hPort,
		byte[] bBlockAuthKey,
		byte[] bPasswd,
		byte[] bCardCount,
        int[] bRetLen,
        byte[] bOneBlockData,
		byte bInventoryRssiBit);

	/**
	 * Takes bCardPass then bBlockAuthKey, while Hf14443AEnablePrivacyOnce takes bBlockAuthKey then
	 * bPasswd, so the key's position differs between the once and loop forms.
	 */
	public native static boolean Hf14443AStartEnablePrivacyLoop(
		int hPort,
		byte[] bCardPass,
		byte[] bBlockAuthKey,
		byte[] bCardCount,
		byte bInventoryRssiBit);

	public native static boolean Hf14443AGetResultFromEnablePrivacyLoop(
		int hPort,
		byte[] bCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * bSectorAddr is an array here, not the single byte used for block addresses elsewhere.
	 */
	public native static boolean Hf14443ALoginOnce(
		int hPort,
		byte[] bCardPass, 
		byte[] bSectorAddr,
		byte[] bCardCount,
        int[] bRetLen,
        byte[] bOneBlockData,
		byte bInventoryRssiBit);

	public native static boolean Hf14443AStartLoginLoop(
		int hPort,
		byte[] bCardPass,
		byte[] bSectorAddr, 
		byte[] bCardCount,
		byte bInventoryRssiBit);

	public native static boolean Hf14443AGetResultFromLoginLoop(
		int hPort, 
		byte[] bCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * The outputs are a poll count, pRetLen and szMsg rather than tag data.
	 */
	public native static boolean Hf14443AFindTagOnce(
		int hPort, 
		byte[] pPollTime,
		byte[] bPollCount, 
        int[] pRetLen,
        byte[] szMsg,
		byte bInventoryRssiBit);

	public native static boolean Hf14443AStartFindTagLoop(
		int hPort, 
		byte[] pPollTime, 
		byte[] szMsg,
		byte bInventoryRssiBit);

	/**
	 * The find-tag collector reports pReadedPollCnt and the message length in pRealMsgLen[0], and
	 * fills pMsgData.
	 */
	public native static boolean Hf14443AGetResultFromFindTagLoop(
		int hPort, 
		byte[] pReadedPollCnt,
        int[] pRealMsgLen,
		byte[] pMsgData,
		byte bInventoryRssiBit);

	/**
	 * No transmit length is passed with nTxData. pDataLen and pRxData carry the reply.
	 */
	public native static boolean Hf14443ATransOnce(
		int hPort, 
		byte[] pReserve,
		byte ActiveMode,
		byte nOption, 
		byte[] nUID,
		byte[] nTxData,
        int[] pDataLen,
        byte[] pRxData,
        byte bInventoryRssiBit);

	public native static boolean Hf14443AStartTransLoop(
		int hPort, 
		byte[] pReserve,
		byte ActiveMode, 
		byte nOption, 
		byte[] nUID,
		byte[] nTxData,
		byte bInventoryRssiBit);

	/**
	 * Unlike the other collectors, this one takes nUID in place of a count array.
	 */
	public native static boolean Hf14443AGetResultFromTransLoop(
		int hPort,
	    byte[] nUID,
        int[] pDataLen, 
		byte[] pRxData,
		byte bInventoryRssiBit);


	/**
	 * Like UhfAmplifier, it has no bInventoryRssiBit; btOpenANTLen is the count for dwOpenANT.
	 */
	public native static boolean Hf14443AAmplifier(
		int hPort,
		byte[] dwOpenANT, 
		byte btOpenANTLen, 
		byte[] OpenANTEn, 
		byte btCurrModuAnt);
	
	public native static boolean Hf15693InventorySingleTagOnce
		(int hPort, 
		byte[] pOption, 
		byte[] pCardCount, 
		int[] pRtLen, 
		byte[] pRtData, 
		byte bInventoryRssiBit);

	public native static boolean Hf15693StartInventoryLoop(
		int hPort, 
		byte[] pReserve,
		byte option,
		byte[] pCardCount, 
		byte bInventoryRssiBit);

	public native static boolean Hf15693GetResultFromInventoryLoop(
		int hPort, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pReadOutData,
		byte bInventoryRssiBit);

	/**
	 * Returns only pRetData, with no count or length array.
	 */
	public native static boolean Hf15693StayQuietOnce(
		int hPort,
		byte[] pReserve,
		byte[] bUID, 
		byte[] pRetData,
		byte bInventoryRssiBit);

	/**
	 * The Sart spelling is part of the native symbol, so correcting it in Java alone would make
	 * the method fail to link.
	 */
	public native static boolean Hf15693SartStayQuietLoop(
		int hPort,
		byte[] pReserve,
		byte[] bUID, 
		byte[] bCardCount,
		byte bInventoryRssiBit);

	/**
	 * Reports only pCardCount; no data or length is returned.
	 */
	public native static boolean Hf15693GetResultFromStayQuietLoop(
		int hPort,
		byte[] pCardCount,
		byte bInventoryRssiBit);

	public native static boolean Hf15693ReadOneBlockOnceWithUID(
		int hPort, 
		byte[] pOption, 
		byte btAddress,
		byte[] bUID, 
		byte[] pCardCount,
		int[] pRetLen,
        byte[] pOutPut,

		byte bInventoryRssiBit);
	/**
	 * The Sart...Loop starts in the 15693 family take their last array as byte[] pRetLen, while
	 * the collectors use int[] pRetLen. An int[] cannot be passed to a start.
	 */
	public native static boolean Hf15693SartReadOneBlockLoopWithUID(
		int hPort, 
		byte[] pOption,
		byte btAddress, 
		byte[] bUID, 
		byte[] pRetLen,
		byte bInventoryRssiBit);

	public native static boolean Hf15693GetResultFromReadOneBlockLoop(
		int hPort, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pOutPut,
		byte bInventoryRssiBit);
	
	
	public native static boolean Hf15693ReadOneBlockOnceWithoutUID(
		int hPort, 
		byte[] pOption,
		byte btAddress,
		byte[] pCardCount,
		int[] pRetLen,
        byte[] pOutPut,
		byte bInventoryRssiBit);
	public native static boolean Hf15693SartReadOneBlockLoopWithoutUID(
		int hPort, 
		byte[] pOption,
		byte btAddress, 
		byte[] pRetLen,
		byte bInventoryRssiBit);

	/**
	 * btBlockCount is a byte, so at most 255 blocks can be requested as an unsigned pattern.
	 */
	public native static boolean Hf15693ReadMultiBlockOnceWithUID(
		int hPort, 
		byte[] pOption, 
		byte btAddress,
		byte btBlockCount,
		byte[] bUID, 
		byte[] pCardCount,
		int[] pRetLen,
        byte[] pOutPut,

		byte bInventoryRssiBit);
	public native static boolean Hf15693SartReadMultiBlockLoopWithUID(
		int hPort, 
		byte[] pOption,
		byte btAddress,
		byte btBlockCount, 
		byte[] bUID, 
		byte[] pRetLen,
		byte bInventoryRssiBit);

	public native static boolean Hf15693GetResultFromReadMultiBlockLoop(
		int hPort, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pOutPut,
		byte bInventoryRssiBit);

	public native static boolean Hf15693ReadMultiBlockOnceWithoutUID(
		int hPort, 
		byte[] pOption,
		byte btAddress, 
		byte btBlockCount,
		byte[] pCardCount,
		int[] pRetLen,
        byte[] pOutPut,
		byte bInventoryRssiBit);
	public native static boolean Hf15693SartReadMultiBlockLoopWithoutUID(
		int hPort, 
		byte[] pOption,
		byte btAddress, 
		byte btBlockCount,
		byte[] pRetLen,
		byte bInventoryRssiBit);

	/**
	 * Takes btData and btProtect but no pCardCount, unlike the read calls with UID.
	 */
	public native static boolean Hf15693WriteOneBlockOnceWithUID(
		int hPort, 
		byte[] pOption, 
		byte btAddress,
		byte[] bUID, 
		byte[] btData,
        byte[] btProtect,
		int[] pRetLen,
		byte[] pOutPut,
		byte bInventoryRssiBit);
	public native static boolean Hf15693SartWriteOneBlockLoopWithUID(
		int hPort, 
		byte[] pOption,
		byte btAddress, 
		byte[] bUID, 
		byte[] btData,
		byte[] pRetLen,
		byte bInventoryRssiBit);

	public native static boolean Hf15693GetResultFromWriteOneBlockLoop(
		int hPort, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pOutPut,
		byte bInventoryRssiBit);

	public native static boolean Hf15693WriteOneBlockOnceWithoutUID(
		int hPort, 
		byte[] pOption,
		byte btAddress, 
		byte[] btData, 
		byte[] btProtect,
		int[] pRetLen,
        byte[] pOutPut, 
		byte bInventoryRssiBit);
	public native static boolean Hf15693SartWriteOneBlockLoopWithoutUID(
		int hPort, 
		byte[] pOption,
		byte btAddress,
		byte[] btData,
		byte[] pRetLen, 
		byte bInventoryRssiBit);

	/**
	 * Takes an address and option but no data; results come back in pOutPut with the length in
	 * pRetLen[0].
	 */
	public native static boolean Hf15693LockOneBlockOnceWithUID(
		int hPort, 
		byte[] pOption,
		byte btAddress, 
		byte[] bUID, 
		byte[] pCardCount,
		int[] pRetLen,
        byte[] pOutPut,
		byte bInventoryRssiBit);
	public native static boolean Hf15693SartLockOneBlockLoopWithUID(
		int hPort, 
		byte[] pOption,
		byte btAddress, 
		byte[] bUID, 
		byte[] pRetLen,
		byte bInventoryRssiBit);

	public native static boolean Hf15693GetResultFromLockOneBlockLoop(
		int hPort, 
		byte[] pCardCount,
        int[] pRetLen,
		byte[] pOutPut,
		byte bInventoryRssiBit);

	public native static boolean Hf15693LockOneBlockOnceWithoutUID(
		int hPort,
		byte[] pOption,
		byte btAddress, 
		byte[] pCardCount,
		int[] pRetLen,
        byte[] pOutPut,
		byte bInventoryRssiBit);
	/**
	 * The last loop start. The 15693 lock family, like the others, has one collector,
	 * Hf15693GetResultFromLockOneBlockLoop, for both the with-UID and without-UID starts.
	 */
	public native static boolean Hf15693SartLockOneBlockLoopWithoutUID(
		int hPort,
		byte[] pOption,
		byte btAddress,
		byte[] pRetLen,
		byte bInventoryRssiBit);

}
