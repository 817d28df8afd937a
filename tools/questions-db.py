#!/usr/bin/env python3
"""Builds src/main/assets/databases/russia_pdd.db, the question database that AssetDatabaseHelper copies on first
start, in its plainest working form: the tables and columns that QuestionRepository and ThemeLoader read.
Two tickets of 20 questions (ids 1..40; a ticket is a block of 20), four topics (Categories).
Also uk_pdd.db, the UK flavour's (-Dpdd.region=UK): ten questions, two topics, and 14 hazard clips' `timing` rows
that ClipRepository reads (clip file, start and end of the hazard window in ms)."""
import os, sqlite3
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'databases')
TOPICS = {1: 'General provisions', 2: 'Road signs', 3: 'Speed and overtaking', 4: 'Intersections'}
# (topic, question, [answers], index of the right answer)
Q = [
 (1, 'What must a driver carry when driving a car?', ['A driving licence and the vehicle registration papers', 'Only a passport', 'Nothing'], 0),
 (1, 'What blood alcohol level is allowed for a driver?', ['Up to 0.5 per mille', 'None: driving after drinking is forbidden', 'Up to 1 per mille'], 1),
 (1, 'Must the driver and passengers wear seat belts?', ['Only the driver', 'Only outside towns', 'Yes, all of them'], 2),
 (1, 'When may a driver use a hand-held phone while driving?', ['Never', 'At speeds under 20 km/h', 'On a motorway'], 0),
 (1, 'What must the driver do after a collision with no injured people?', ['Drive on', 'Stop, switch on the hazard lights and place the warning triangle', 'Move the cars only after the police arrive in every case'], 1),
 (2, 'What does a red octagonal sign mean?', ['Give way', 'No entry', 'Stop and give way'], 2),
 (2, 'What does a white triangle with a red border, pointing down, mean?', ['Give way', 'Priority road', 'Danger ahead'], 0),
 (2, 'What does a round sign with a red border and a number mean?', ['Recommended speed', 'Maximum speed limit', 'Minimum speed'], 1),
 (2, 'What does a blue round sign with a white number mean?', ['Minimum speed limit', 'Maximum speed limit', 'Distance to the next town'], 0),
 (2, 'Where is a warning sign usually placed outside towns?', ['At the danger itself', '150-300 m before the danger', '1 km before the danger'], 1),
 (3, 'What is the speed limit in a built-up area unless signs say otherwise?', ['40 km/h', '60 km/h', '90 km/h'], 1),
 (3, 'What is the speed limit on a motorway for cars unless signs say otherwise?', ['110 km/h', '90 km/h', '130 km/h'], 0),
 (3, 'Where is overtaking forbidden?', ['On a straight road', 'On a pedestrian crossing', 'On a road with two lanes each way'], 1),
 (3, 'What must a driver check before overtaking?', ['That the lane is free far enough ahead and nobody is overtaking him', 'Only the radio', 'Nothing'], 0),
 (3, 'How fast may a car towing another car go?', ['70 km/h', '90 km/h', '50 km/h'], 2),
 (4, 'At an equal crossroads, who goes first?', ['The vehicle coming from the left', 'The vehicle coming from the right', 'The faster vehicle'], 1),
 (4, 'A green arrow lights beside a red light. May you turn?', ['Yes, in the arrow\'s direction, giving way to others', 'No', 'Only at night'], 0),
 (4, 'The traffic light flashes yellow. What does it mean?', ['The road is closed', 'Stop', 'The crossroads is unregulated: take care'], 2),
 (4, 'Turning left at a crossroads, whom must you give way to?', ['Oncoming vehicles going straight or turning right', 'Nobody', 'Only to buses'], 0),
 (4, 'Who has priority: a traffic controller or a traffic light?', ['The traffic light', 'The traffic controller', 'The road signs'], 1),
]
Q2 = [
 (1, 'May a driver with a learner permit drive alone?', ['Yes', 'No, only with an instructor', 'Only on weekdays'], 1),
 (1, 'When must dipped headlights be on during the day?', ['Always while moving', 'Only in towns', 'Never'], 0),
 (1, 'What must a driver do when an emergency vehicle with a siren approaches?', ['Speed up', 'Give way to it', 'Stop in the middle of the road'], 1),
 (1, 'Where may children under 7 ride in a car?', ['On the lap of an adult', 'In a child restraint', 'In the front seat without a belt'], 1),
 (1, 'When must a warning triangle be placed?', ['After stopping where stopping is forbidden or after an accident', 'Whenever parking', 'Never'], 0),
 (2, 'What does a sign with a red diagonal bar over a blue circle mean?', ['No stopping', 'No parking', 'No entry'], 1),
 (2, 'What does a blue square sign with a white P mean?', ['Parking place', 'Police', 'Petrol station'], 0),
 (2, 'What does a yellow diamond sign mean?', ['End of the priority road', 'Priority road', 'Give way'], 1),
 (2, 'What does a red circle with a white horizontal bar mean?', ['No entry', 'One-way road', 'Stop'], 0),
 (2, 'What does a triangle with children on it warn of?', ['A school or playground nearby', 'A zoo', 'A children\'s shop'], 0),
 (3, 'How far ahead must a driver keep from the vehicle in front?', ['A distance that lets him avoid a collision', 'At least 1 m', 'Any distance'], 0),
 (3, 'When may a driver drive slower than the minimum speed?', ['Never on a road with a minimum speed sign', 'Always', 'Only at night'], 0),
 (3, 'May you overtake at a level crossing?', ['Yes', 'No', 'Only a tractor'], 1),
 (3, 'What does the driver being overtaken have to do?', ['Speed up', 'Not speed up or hinder the overtaking', 'Move to the left'], 1),
 (3, 'What is the speed limit in a residential zone?', ['20 km/h', '40 km/h', '60 km/h'], 0),
 (4, 'Who goes first at a roundabout with a priority sign before it?', ['Vehicles already on the roundabout', 'Vehicles entering it', 'Trucks'], 0),
 (4, 'A pedestrian is on a zebra crossing. What must you do?', ['Sound the horn', 'Give way to the pedestrian', 'Go around him'], 1),
 (4, 'May you enter a crossroads when traffic ahead is jammed?', ['Yes', 'No, you would block crossing traffic', 'Only on green'], 1),
 (4, 'The traffic light is red and yellow together. What does it mean?', ['Go', 'Green is about to light: do not move yet', 'The light is broken'], 1),
 (4, 'From a secondary road onto a main road, who goes first?', ['You do', 'Vehicles on the main road', 'Whoever is faster'], 1),
]
UK_TOPICS = {1: 'Alertness and attitude', 2: 'Rules of the road'}
UK_Q = [
 (1, 'Before you move off, what should you do?', ['Check your mirrors and your blind spot', 'Sound the horn', 'Flash your headlights'], 0),
 (1, 'You feel drowsy on a motorway. What should you do?', ['Open a window and drive faster', 'Leave at the next exit and rest', 'Stop on the hard shoulder'], 1),
 (1, 'When may you use a hand-held mobile phone while driving?', ['When stopped in traffic', 'On a quiet road', 'Only in a genuine emergency when it is unsafe to stop'], 2),
 (1, 'A driver behind you flashes the headlights. What should you do?', ['Be sure what they mean before you act', 'Pull over at once', 'Speed up'], 0),
 (1, 'What is the safe gap to the vehicle in front on a dry road?', ['One second', 'At least two seconds', 'One car length'], 1),
 (2, 'What is the national speed limit for cars on a motorway?', ['60 mph', '70 mph', '80 mph'], 1),
 (2, 'What is the speed limit in a built-up area unless signs say otherwise?', ['30 mph', '40 mph', '20 mph'], 0),
 (2, 'At a roundabout, whom should you normally give way to?', ['Traffic from the left', 'Traffic on your right', 'Nobody'], 1),
 (2, 'What does a red traffic light mean?', ['Go if the way is clear', 'Slow down', 'Stop'], 2),
 (2, 'On a motorway, which lane should you normally drive in?', ['The left-hand lane', 'The middle lane', 'The right-hand lane'], 0),
]
# (clip id, clip file, hazard window start and end in ms): ClipRepository splits the window into five parts (5..1 points)
# 14 clips: one hazard exam (the first is free, the rest need premium)
UK_CLIPS = [(n, f'clip_{n}.mp4', 10000, 20000) for n in range(1, 15)]
def build(name='russia_pdd.db', version='ru_pdd_version.txt', topics=TOPICS, questions=Q + Q2, clips=None):
    os.makedirs(root, exist_ok=True)
    path = os.path.join(root, name)
    if os.path.exists(path): os.remove(path)
    db = sqlite3.connect(path)
    db.executescript('''
        CREATE TABLE android_metadata (locale TEXT);
        INSERT INTO android_metadata VALUES ('en_US');
        CREATE TABLE Categories (id INTEGER PRIMARY KEY, text TEXT NOT NULL);
        CREATE TABLE questions (id INTEGER PRIMARY KEY, text TEXT NOT NULL, image TEXT, theme_id INTEGER NOT NULL,
                                media TEXT, correct_answer INTEGER NOT NULL);
        CREATE TABLE answers (text TEXT NOT NULL, answer_id INTEGER NOT NULL, question_id INTEGER NOT NULL);''')
    db.executemany('INSERT INTO Categories VALUES (?, ?)', topics.items())
    if clips:
        db.execute('CREATE TABLE timing (id INTEGER PRIMARY KEY, clip TEXT NOT NULL, start INTEGER NOT NULL, "end" INTEGER NOT NULL)')
        db.executemany('INSERT INTO timing VALUES (?, ?, ?, ?)', clips)
    # answer_id is the answer's number within its question (1, 2, 3); correct_answer names the right one
    for qid, (topic, text, answers, right) in enumerate(questions, start=1):
        for number, a in enumerate(answers, start=1):
            db.execute('INSERT INTO answers VALUES (?, ?, ?)', (a, number, qid))
        db.execute('INSERT INTO questions VALUES (?, ?, NULL, ?, NULL, ?)', (qid, text, topic, right + 1))
    db.commit(); db.close()
    open(os.path.join(root, version), 'w').write('1\n')
if __name__ == '__main__':
    build()
    build('uk_pdd.db', 'uk_pdd_version.txt', UK_TOPICS, UK_Q, UK_CLIPS)
