/*
 * Maps exam questions to KoAP codes and KoAP codes to fine texts. The constructor parses the asset
 * other/FineHints with Gson into a ticket list and reads the fines array through Data.readFines.
 * findKoapCode turns a global question number into ticket and question numbers through
 * KoapCodeMapper and searches the ticket list for the code. getTextByKoap then finds the matching
 * FineItem and returns its text. Both lookups return an empty string when nothing matches.
 */
package org.fenromex.pdd.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.DensityUtils;
import app.core.KoapCodeMapper;
import app.core.ScanTuning;

import org.fenromex.pdd.data.items.fines.Data;
import org.fenromex.pdd.data.items.fines.FineItem;
import org.fenromex.pdd.data.items.fines.Property;
import org.fenromex.pdd.data.items.fines.QuestionKoAP;
import org.fenromex.pdd.data.items.fines.TicketKoap;
import org.fenromex.pdd.data.items.fines.TicketKoapMain;

public class KoapHelper {

    public static KoapHelper instance;
    public final Context context;
    public final FineItem[] fines;
    public final List<TicketKoap> tickets = new ArrayList<>();

    /**
     * Synchronized, so concurrent first calls build only one instance; later calls ignore their
     * context argument and keep the first one.
     */
    public static synchronized KoapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new KoapHelper(context);
        }
        return instance;
    }

    public KoapHelper(Context context) {
        this.context = context;
        loadTickets(context);
        fines = Data.readFines(context);
    }

    public final void loadTickets(Context context) {
        // Clearing first means a repeat call replaces the list instead of appending duplicates.
        tickets.clear();
        String str = DensityUtils.readAssetText(context.getAssets(), "other/FineHints");
        if (str.trim().length() > 0) {
            Type type = new TypeToken<TicketKoapMain>() {
            }.getType();
            Gson gson = new GsonBuilder().create();
            // Any parse error is swallowed, which leaves the ticket list empty and makes every
            // findKoapCode call return an empty string.
            try {
                TicketKoapMain ticketKoapMain = (TicketKoapMain) gson.fromJson(str, type);
                if (ticketKoapMain != null && ticketKoapMain.getTickets() != null && ticketKoapMain.getTickets().length > 0) {
                    tickets.addAll(Arrays.asList(ticketKoapMain.getTickets()));
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * A non-null context-specific Property text takes precedence over the fine's default Text; an
     * unknown code yields an empty string.
     */
    public String getTextByKoap(String koap) {
        FineItem fine = findFineByKoap(koap);
        if (fine == null) return "";
        Property property = fine.getProperty(context);
        if (property != null) return property.text;
        return fine.Text;
    }

    public FineItem findFineByKoap(String koap) {
        // A null or empty code returns null without scanning; otherwise the first fine whose KoAP
        // equals the code wins.
        if (koap != null && koap.length() > 0) {
            for (FineItem fine : fines) {
                if (koap.equals(fine.KoAP)) {
                    return fine;
                }
            }
        }
        return null;
    }

    public String findKoapCode(int questionNumber) {
        int tNum = KoapCodeMapper.getTicketNumber(questionNumber);
        // The mapper's -1 means the question number has no mapping, which falls through to the
        // empty-string result.
        if (tNum != -1) {
            int qNum = KoapCodeMapper.getQuestionNumber(questionNumber, ScanTuning.instance.getSmallBatch());
            if (qNum != -1) {
                // Mapper numbers are one-based and the stored fields are zero-based, so ticket 3
                // question 5 matches ticket entry 2 and question entry 4.
                int tNumInd = tNum - 1;
                int qNumInd = qNum - 1;
                for (TicketKoap ticketKoap : tickets) {
                    if (ticketKoap.getTicket() == tNumInd) {
                        for (QuestionKoAP questionKoAP : ticketKoap.getQuestions()) {
                            if (questionKoAP.getQuestion() == qNumInd) {
                                return questionKoAP.getKoap();
                            }
                        }
                        // The search stops at the first ticket with a matching index, even when
                        // that ticket lacks the question, so later entries with the same index are
                        // never checked.
                        break;
                    }
                }
            }
        }
        return "";
    }


}
