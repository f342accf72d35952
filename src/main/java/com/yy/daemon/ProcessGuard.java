/*
 * Restarts a guarded service through the native library. It looks up the pid of the process named
 * by package plus daemon-service suffix and compares it with the current pid. In either case it
 * asks NativeMethod to start the service class, but when the pids differ it first sends the found
 * pid kill -9 through a shell. stopProcess does only the lookup-and-kill half, and both paths run
 * their shell commands through runShellCommand.
 */
package com.yy.daemon;

import com.yy.util.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ProcessGuard {
    private static ProcessGuard instance = null;

    public static ProcessGuard getInstance() {
        if (instance == null) {
            instance = new ProcessGuard();
        }
        return instance;
    }

    private ProcessGuard() {

    }

    /**
     * oPackage is prefixed both to daemonservice, naming the process to look up, and to
     * packageClass, naming the service class passed to the native start call with
     * packageClassRegistKey.
     */
    public void startGuardedService(String oPackage, String packageClass,
                                    String daemonservice, int packageClassRegistKey) {
        String daemonPackageName = oPackage + daemonservice;
        int daemonPid = NativeMethod.getInstance().findProcess(daemonPackageName);
        if (Logger.enabled) {
            Logger.logError("ForkService sPid:" + daemonPid);
        }
        int packagePid = android.os.Process.myPid();
        if (Logger.enabled) {
            Logger.logError("ForkService fPid:" + packagePid);
        }
        // Equal pids mean this code already runs in the looked-up process, so the service is
        // started without killing anything.
        if (packagePid == daemonPid) {
            if (Logger.enabled) {
                Logger.logError("start server");
            }
            String packageClassName = oPackage + packageClass;
            NativeMethod.getInstance().startService(packageClassName,
                    packageClassRegistKey);
        } else {
            // The pid from findProcess is used as returned, without any check, before the same
            // start call.
            ProcessGuard.getInstance().runShellCommand(oPackage, "kill -9 " + daemonPid, null);
            if (Logger.enabled) {
                Logger.logError("server is run");
            }
            String packageClassName = oPackage + packageClass;
            NativeMethod.getInstance().startService(packageClassName,
                    packageClassRegistKey);
        }
    }

    public void stopProcess(String oPackage, String daemonservice) {
        String daemonPackageName = oPackage + daemonservice;
        int daemonPid = NativeMethod.getInstance().findProcess(daemonPackageName);
        if (Logger.enabled) {
            Logger.logError("stopProcess sPid:" + daemonPid);
        }
        ProcessGuard.getInstance().runShellCommand(oPackage, "kill -9 " + daemonPid, null);
    }

    /**
     * Returns true once the shell exits without an exception, whatever the command's own result; a
     * non-null output receives either the captured text or the exception message.
     */
    public boolean runShellCommand(String oPackage, String command, StringBuffer output) {
        boolean result = false;
        try {
            Process Process = Runtime.getRuntime().exec("sh");
            DataInputStream stdout = new DataInputStream(Process.getInputStream());

            DataOutputStream stdin = new DataOutputStream(Process.getOutputStream());
            stdin.writeBytes("cd " + "/data/data/" + oPackage + "\n");
            // The trailing & runs the command in the background, so the shell reaches exit without
            // waiting for it.
            stdin.writeBytes(command + " &\n");
            stdin.writeBytes("exit\n");
            stdin.flush();
            Process.waitFor();

            // A single read sized by available() takes whatever stdout has buffered once the shell
            // has exited.
            byte[] buff = new byte[stdout.available()];
            stdout.read(buff);

            String StringBuffer = new String(buff);
            if (output != null) {
                output.append("CMD Result:\n" + StringBuffer);
            }
            result = true;
        } catch (Exception e) {
            if (output != null) {
                output.append("Exception:" + e.getMessage());
            }
            result = false;
        }
        return result;
    }
}
