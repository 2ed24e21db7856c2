import com.lorrovik.ModuleControl;

/** Opens the reader on the port given, prints its name and versions and the EPC of every tag in its field. */
public class Inventory {
    public static void main(String[] args) {
        int port = ModuleControl.UhfOpenPort(args[0], (byte) 0);
        if (port < 1) {
            System.out.println("Cannot open the port " + args[0]);
            return;
        }
        byte[] region = new byte[1], version = new byte[2], name = new byte[64], count = new byte[1], data = new byte[1024];
        int[] len = new int[1];
        ModuleControl.UhfOnlineRequest(port, region, version, len, name, (byte) 0);
        System.out.printf("Reader %s, hardware %d, firmware %d%n", new String(name).trim(), version[0] & 0xFF, version[1] & 0xFF);
        ModuleControl.UhfStartInventoryLoop(port, null, (byte) 0, count, (byte) 0);
        ModuleControl.UhfGetResultFromInventoryLoop(port, count, len, data, (byte) 0);
        ModuleControl.UhfStopOperation(port, null, null, (byte) 0);
        // each record is [n][n bytes of EPC]
        for (int i = 0; i < len[0]; i += 1 + data[i]) {
            StringBuilder epc = new StringBuilder();
            for (int j = 1; j <= data[i]; j++) epc.append(String.format("%02X", data[i + j]));
            System.out.println("EPC " + epc);
        }
        ModuleControl.UhfClosePort(port);
    }
}
