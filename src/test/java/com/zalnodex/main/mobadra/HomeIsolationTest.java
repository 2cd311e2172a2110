/*
 * Robolectric tests drive the home-isolation wizard's medical-data step and the daily follow-up
 * against a BackendServer that TestEnv starts before each test, after which the test signs in.
 * open builds MainActivity with or without an "Id" extra, and waitForLists blocks until the
 * symptom, term, medicine and x-ray lists have adapters. The row, degree, text and pickDate
 * helpers then act on those views, and each click is followed by draining the main looper. With no
 * Id the wizard shows MedicalDataAzl and then AzlPlace, passing a CovidIsolationModel between
 * them. With Id 1 it shows FollowUpDaily, whose post lands in the server's histories, which the
 * tests read back by reflection.
 */
package com.zalnodex.main.mobadra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnodex.R;
import com.zalnodex.TestEnv;
import com.zalnodex.main.mobadra.azl_manzly.AzlManzlyHome;
import com.zalnodex.main.mobadra.azl_manzly.MainActivity;
import com.zalnodex.main.mobadra.azl_manzly.create.FollowUpDaily;
import com.zalnodex.main.mobadra.azl_manzly.create.azlPlace.AzlPlace;
import com.zalnodex.main.mobadra.azl_manzly.create.medicalData.CheckBoxListAdapter;
import com.zalnodex.main.mobadra.azl_manzly.create.medicalData.CoronaSpinnerListAdapter;
import com.zalnodex.main.mobadra.azl_manzly.create.medicalData.MedicalDataAzl;
import com.zalnodex.main.support.webservice.service.models.CovidIsolationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import stub.backend.BackendServer;

/** Home isolation: the request's medical data step and the daily follow-up. */
@RunWith(RobolectricTestRunner.class)
public class HomeIsolationTest {
    /**
     * Kept so a test can stop the server mid-test or read its stored follow-ups through
     * histories().
     */
    BackendServer server;
    /**
     * Kept with a so that recreate() can rebuild the same activity; every call to open replaces
     * both.
     */
    ActivityController<MainActivity> controller;
    MainActivity a;

    @Before
    public void setUp() {
        server = TestEnv.start();
        TestEnv.signIn();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /** Opens the section (with the record's "Id" when given) and waits for its lists. */
    private void open(Integer id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Only a non-null id is passed, so open(null) leaves the extra absent and the new-request
        // wizard opens instead of the follow-up for a record.
        if (id != null) intent.putExtra("Id", id);
        // setup() takes the activity through create, start and resume; the controller is saved for
        // recreate().
        a = (controller = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        waitForLists();
    }

    private void waitForLists() {
        // The predicate is retried until it returns true; a list view that still has no adapter
        // means its data has not arrived.
        TestEnv.waitFor(() -> {
            for (int list : new int[]{R.id.currentSymptomsRecyclerView, R.id.currentSymptomsCheckRecyclerView,
                    R.id.termsRecyclerView, R.id.medicinesRecyclerView, R.id.xRayType, R.id.xRayResult}) {
                View v = a.findViewById(list);
                // A missing view counts as not ready only for the degree list; other missing views
                // are skipped, so the same wait works on a screen that lacks some of them.
                if (v == null ? list == R.id.currentSymptomsRecyclerView
                        : v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() == null
                        : ((Spinner) v).getAdapter() == null) return false;
            }
            return true;
        });
        // Draining the looper lets the RecyclerViews lay out their rows; row() finds view holders
        // only for laid-out positions.
        idle();
    }

    private static void idle() {
        // Robolectric's paused main looper runs posted work only when idled, so every UI action
        // here is followed by this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private View row(int list, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, and
        // reading itemView from it then throws; call this only after waitForLists or idle.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private Spinner degree(int position) {
        // Each degree row holds a symptom name and a spinner; position 0 is the fever row, whose
        // options None, Mild, Moderate and Severe the tests select by index 0 to 3.
        return row(R.id.currentSymptomsRecyclerView, position).findViewById(R.id.symptomSpinner);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void pickDate(int button, int year, int month, int day) {
        click(button);
        // The cast assumes the button opened a DatePickerDialog and that it is the latest dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long now = System.currentTimeMillis();
        // The picker's maximum date must be within a minute of now, so future dates cannot be
        // chosen.
        assertTrue(Math.abs(dialog.getDatePicker().getMaxDate() - now) < 60_000);
        // Months are zero-based: (2021, 2, 5) ends up as 05/03/2021 in the field.
        dialog.updateDate(year, month, day);
        // Confirming sets the date; idle then lets the date listener update the field's text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Fragment shown(int container) {
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void medicalDataFillsTheRequestAndOpensThePlaceStep() {
        // With no Id the wizard opens on the medical-data step, and step2 is marked selected.
        open(null);
        assertTrue(a.findViewById(R.id.step2).isSelected());
        // Term row 1, medicine row 2 and check-box row 0 become ids 2, 3 and 1 in the model below;
        // fever row 0 at position 2 becomes 4:Moderate.
        row(R.id.termsRecyclerView, 1).performClick();
        row(R.id.medicinesRecyclerView, 2).performClick();
        row(R.id.currentSymptomsCheckRecyclerView, 0).performClick();
        degree(0).setSelection(2);
        ((Spinner) a.findViewById(R.id.xRayType)).setSelection(1);
        // yes sets IsCTdoing; one temperature step up from 37.0 gives 37.1, and one oxygen step
        // down gives 97.
        click(R.id.yes);
        click(R.id.incDegree);
        click(R.id.decOxygenDegree);
        ((TextView) a.findViewById(R.id.doctorNameIsolated)).setText("Dr. Adel");
        // Picked dates and the doctor's name are read only when continue is pressed, so they go
        // into the same model as the lists.
        pickDate(R.id.datePicker, 2021, 2, 5);
        pickDate(R.id.dateStartPicker, 2021, 2, 9);
        click(R.id.continueButton);

        // The next step receives the model as its "Data" argument; m keeps this reference so that
        // later writes to it can be checked.
        TestEnv.waitFor(() -> shown(R.id.azlFragmentsContainer) instanceof AzlPlace);
        assertTrue(a.findViewById(R.id.step3).isSelected());
        CovidIsolationModel m = (CovidIsolationModel) shown(R.id.azlFragmentsContainer).getArguments().getSerializable("Data");
        assertEquals(Arrays.asList(2), m.MedicalSiteutions);
        assertEquals(Arrays.asList(3), m.IsolationMedicines);
        assertEquals("1:,4:Moderate", m.CoronaSymptoms.stream()
                .map(s -> s.Fk_CoronaSymptom + ":" + s.Value).collect(Collectors.joining(",")));
        assertEquals(37.1, m.CovidIsolationHistory.BodyTemperature, 1e-9);
        assertEquals(97.0, m.CovidIsolationHistory.OxygenPercent, 1e-9);
        assertEquals("05/03/2021 09/03/2021 Dr. Adel", m.SymptomDate + " " + m.IsolationDate + " " + m.DoctorName);
        assertTrue(m.IsCTdoing && !m.IsHaveHospitalMedicine);
        // xRayType was set to position 1 and gives Fk_CTresult 2; xRayResult was left on its first
        // entry and gives Fk_PCRresult 1.
        assertEquals(2, m.Fk_CTresult);
        assertEquals(1, m.Fk_PCRresult);

        click(R.id.back);
        TestEnv.waitFor(() -> shown(R.id.azlFragmentsContainer) instanceof MedicalDataAzl);
        assertTrue(a.findViewById(R.id.step2).isSelected());
        // Continuing again replaces the earlier selections rather than adding to them.
        waitForLists();
        // The reloaded lists start with nothing selected: this click selects term 2 again, where a
        // still-selected row would have been cleared.
        row(R.id.termsRecyclerView, 1).performClick();
        click(R.id.continueButton);
        TestEnv.waitFor(() -> shown(R.id.azlFragmentsContainer) instanceof AzlPlace);
        // m is the object read before going back, so these checks show that the second continue
        // wrote into the same model: the terms are [2], not [2, 2], and the symptoms are emptied
        // because none were chosen this time.
        assertEquals(Arrays.asList(2), m.MedicalSiteutions);
        assertEquals(0, m.CoronaSymptoms.size());
    }

    @Test
    public void wizardStepsAreRebuiltWhenTheActivityIs() {
        open(null);
        // recreate() destroys and rebuilds the activity; the step that was shown and its selected
        // indicator must come back.
        a = controller.recreate().get();
        waitForLists();
        assertTrue(shown(R.id.azlFragmentsContainer) instanceof MedicalDataAzl);
        assertTrue(a.findViewById(R.id.step2).isSelected());
        click(R.id.continueButton);
        TestEnv.waitFor(() -> shown(R.id.azlFragmentsContainer) instanceof AzlPlace);
        // Recreating on the place step must keep AzlPlace and step3 rather than return to the
        // first step.
        a = controller.recreate().get();
        idle();
        assertTrue(shown(R.id.azlFragmentsContainer) instanceof AzlPlace);
        assertTrue(a.findViewById(R.id.step3).isSelected());
    }

    @Test
    public void continueWaitsForTheLists() {
        // With the server stopped the lists never load, and the first toast is taken as the
        // failure having been reported.
        server.stop();
        // Built without an intent, as in open(null), but without waitForLists, since the lists
        // never arrive.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        click(R.id.continueButton);
        // Continue must refuse with this message instead of going on with empty lists.
        assertEquals(a.getString(R.string.azl_lists_not_loaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followUpIsPostedForTheRecordAndHomeIsShown() throws Exception {
        // Id 1 opens the daily follow-up for record 1 instead of the wizard.
        open(1);
        row(R.id.currentSymptomsCheckRecyclerView, 0).performClick();
        // Degree row 1 is shortness of breath, id 5; position 3 is Severe.
        degree(1).setSelection(3);
        click(R.id.incDegree);
        click(R.id.decOxygenDegree);
        click(R.id.continueButton);

        // A successful post hands over to AzlManzlyHome in the main fragment container.
        TestEnv.waitFor(() -> shown(R.id.fragment) instanceof AzlManzlyHome);
        JsonArray histories = histories();
        assertEquals(1, histories.size());
        JsonObject h = histories.get(0).getAsJsonObject();
        assertEquals(1, h.get("Fk_CovidIsolation").getAsInt());
        assertEquals(37.1, h.get("BodyTemperature").getAsDouble(), 1e-9);
        assertEquals(97.0, h.get("OxygenPercent").getAsDouble(), 1e-9);
        // Created_at is the time of posting as dd/MM/yyyy hh:mm followed by AM or PM.
        assertTrue(h.get("Created_at").getAsString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
        // A check-box symptom carries an empty Value, and a degree symptom carries the spinner's
        // text.
        assertEquals("[{\"Fk_CoronaSymptom\":1,\"Value\":\"\"},{\"Fk_CoronaSymptom\":5,\"Value\":\"Severe\"}]",
                h.get("CoronaSymptoms").toString());
    }

    /** What the stand-in stored from CreateCovidIsolationHistory. */
    private JsonArray histories() throws Exception {
        // Reflection reads the private db field, a JsonObject whose "histories" array holds the
        // follow-ups the server accepted.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(server)).getAsJsonArray("histories");
    }

    @Test
    public void steppersRoundToOnePlaceAndKeepOxygenWithin0To100() throws Exception {
        open(1);
        // Temperature moves by 0.1 and is shown with one decimal: three steps up from 37.0 give
        // 37.3, and four down give 36.9.
        for (int i = 0; i < 3; i++) click(R.id.incDegree);
        assertEquals("37.3", text(R.id.degree));
        for (int i = 0; i < 4; i++) click(R.id.decDegree);
        assertEquals("36.9", text(R.id.degree));
        // Oxygen stops at 100 however many steps go up, and stays at 0 when stepped down.
        for (int i = 0; i < 3; i++) click(R.id.incOxygenDegree);
        assertEquals("100%", text(R.id.oxygenDegree));
        ((TextView) a.findViewById(R.id.oxygenDegree)).setText("0%");
        click(R.id.decOxygenDegree);
        assertEquals("0%", text(R.id.oxygenDegree));
        // Run here on the follow-up screen, and again on the wizard below.
        numbersAreCheckedAndReadWithAComma();

        // The stand-in refuses a temperature below 25: the follow-up stays and nothing is stored.
        ((TextView) a.findViewById(R.id.degree)).setText("25.0");
        // One step down from 25.0 gives 24.9, which the server rejects.
        click(R.id.decDegree);
        click(R.id.continueButton);
        // Wait until a toast appears; its text must equal the server's message.
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Body temperature must be between 25 and 45", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.fragment) instanceof FollowUpDaily);
        assertEquals(0, histories().size());

        // A second activity, opened without an Id, checks the same steppers on the medical-data
        // step.
        open(null);
        for (int i = 0; i < 3; i++) click(R.id.incOxygenDegree);
        assertEquals("100%", text(R.id.oxygenDegree));
        click(R.id.decDegree);
        assertEquals("36.9", text(R.id.degree));
        numbersAreCheckedAndReadWithAComma();
    }

    /** An empty field steps nothing and stops continue; "37,5" is read as 37.5. */
    private void numbersAreCheckedAndReadWithAComma() throws Exception {
        ((TextView) a.findViewById(R.id.degree)).setText("");
        // Stepping an empty field leaves it empty, and continue then puts errorData on the field
        // instead of posting.
        click(R.id.incDegree);
        click(R.id.continueButton);
        assertEquals(a.getString(R.string.errorData), ((TextView) a.findViewById(R.id.degree)).getError().toString());
        assertEquals(0, histories().size());
        ((TextView) a.findViewById(R.id.degree)).setText("37,5");
        // A comma is read as the decimal separator, so 37,5 plus one step shows 37.6 with a point.
        click(R.id.incDegree);
        assertEquals("37.6", text(R.id.degree));
    }

    @Test
    public void pickedDatesAreWrittenInLatinDigits() {
        open(null);
        // The default locale is switched to Arabic only around picking, and finally restores it so
        // that later tests keep their own locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            pickDate(R.id.datePicker, 2021, 2, 5);
            pickDate(R.id.dateStartPicker, 2020, 11, 31);
        } finally {
            Locale.setDefault(locale);
        }
        // Under the Arabic locale the fields still hold Latin digits, and zero-based month 11
        // shows as 12.
        assertEquals("05/03/2021", text(R.id.datePicker));
        assertEquals("31/12/2020", text(R.id.dateStartPicker));
    }

    @Test
    public void symptomsSplitByDegreeAndTheListsFollowTheirViews() {
        open(null);
        RecyclerView boxes = a.findViewById(R.id.currentSymptomsCheckRecyclerView);
        RecyclerView degrees = a.findViewById(R.id.currentSymptomsRecyclerView);
        // Three symptoms without degrees appear as check boxes; the two with degrees get spinners.
        assertEquals(3, boxes.getAdapter().getItemCount());
        assertEquals("Cough Loss of smell Headache", ((TextView) row(R.id.currentSymptomsCheckRecyclerView, 0)).getText()
                + " " + ((TextView) row(R.id.currentSymptomsCheckRecyclerView, 1)).getText()
                + " " + ((TextView) row(R.id.currentSymptomsCheckRecyclerView, 2)).getText());
        assertEquals(2, degrees.getAdapter().getItemCount());
        assertEquals("Shortness of breath", ((TextView) row(R.id.currentSymptomsRecyclerView, 1)
                .findViewById(R.id.symptomName)).getText().toString());
        Spinner fever = degree(0);
        assertEquals(4, fever.getAdapter().getCount());
        assertEquals("None Mild", fever.getAdapter().getItem(0) + " " + fever.getAdapter().getItem(1));

        CheckBoxListAdapter checked = (CheckBoxListAdapter) boxes.getAdapter();
        // A click toggles the row: the first click adds Headache as id 3, and the second removes
        // it.
        row(R.id.currentSymptomsCheckRecyclerView, 2).performClick();
        assertEquals(3, checked.selectedBoxModels.get(0).id);
        row(R.id.currentSymptomsCheckRecyclerView, 2).performClick();
        assertTrue(checked.selectedBoxModels.isEmpty());

        CoronaSpinnerListAdapter chosen = (CoronaSpinnerListAdapter) degrees.getAdapter();
        // The entry is looked up by the fever's id, 4; going back to None at position 0 removes it
        // instead of storing None.
        fever.setSelection(3);
        // idle lets the spinner's selection listener run before the check.
        idle();
        assertEquals("Severe", chosen.selectedCoronaSymptomModel.get(4).Value);
        fever.setSelection(0);
        idle();
        assertTrue(chosen.selectedCoronaSymptomModel.isEmpty());
    }
}
