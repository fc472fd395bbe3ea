/*
 * Maps numeric control, state and error codes to readable names. Any code without a case yields
 * "Unknown(code)", so errorName(4010) gives "Unknown(4010)".
 */
package app.download3;

public class StatusFormatter {

    public String controlName(int control) {
        switch (control) {
            case 0:
                return "Running";
            case 1:
                return "Paused";
            case 2:
                return "Canceled";
        }
        return "Unknown" + "(" + control + ")";
    }

    /**
     * State codes step by 10 from 110 (WaitingQueue) to 190 (Success). Values in between, such as
     * 115, fall through to Unknown(115).
     */
    public String completeStateName(int completeState) {
        switch (completeState) {
            case 110:
                return "WaitingQueue";
            case 120:
                return "WaitingNetwork";
            case 130:
                return "WaitingWifi";
            case 140:
                return "WaitingRetry";
            case 150:
                return "Downloading";
            case 160:
                return "Checking";
            case 170:
                return "Paused";
            case 180:
                return "Error";
            case 190:
                return "Success";
        }
        return "Unknown" + "(" + completeState + ")";
    }

    /**
     * Error codes form separate blocks: 4001–4005, 4021–4025 and 4041–4042, plus 4099.
     * UnknownError (4099) is still a listed case, unlike unlisted codes, which become
     * Unknown(code).
     */
    public String errorName(int error) {
        switch (error) {
            case 4099:
                return "UnknownError";
            case 4001:
                return "FileChanged";
            case 4002:
                return "CannotResume";
            case 4003:
                return "TooManyRedirects";
            case 4004:
                return "ContentRangeError";
            case 4005:
                return "IllegalRedirectToHtml";
            case 4041:
                return "NetworkError";
            case 4042:
                return "LocalFileLengthError";
            case 4021:
                return "NO_SDCARD";
            case 4022:
                return "NoSpace";
            case 4023:
                return "FileError";
            case 4024:
                return "WriteDataError";
            case 4025:
                return "FILE_LOSE";
        }
        return "Unknown" + "(" + error + ")";
    }
}
