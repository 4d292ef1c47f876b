/*
 * Callback contract handing back the string produced when a research entry finishes.
 */
package net.elbenor.jeff.app.sosgarage.interf;

public interface INotifyResearchDataEnterFinish {
    void ResearchDataEnterFinish(String data);
}
