-- Question bank bundled as src/main/assets/Aptitude.zip (single entry: Aptitude.sqlite).
-- The app itself creates TRACK, Exam and Exam_Result; user_version must stay 0.
-- ans holds the correct letter in parentheses, e.g. '(b)', to match the stored user answer.
-- Options are rendered with Html.fromHtml, so avoid raw <, > and & in text.
-- Rebuild the zip from the repo root with:
-- python3 -c "import sqlite3,zipfile,os,tempfile; d=tempfile.mkdtemp(); p=os.path.join(d,'Aptitude.sqlite'); c=sqlite3.connect(p); c.executescript(open('src/main/sql/Aptitude.sql').read()); c.close(); i=zipfile.ZipInfo('Aptitude.sqlite',(1980,1,1,0,0,0)); i.compress_type=zipfile.ZIP_DEFLATED; i.external_attr=0o644<<16; z=zipfile.ZipFile('src/main/assets/Aptitude.zip','w'); z.writestr(i,open(p,'rb').read()); z.close(); os.remove(p); os.rmdir(d)"

CREATE TABLE CategoryTable (
    _id INTEGER PRIMARY KEY,
    category_id INTEGER,
    subject TEXT,
    server_cat_id INTEGER,
    category_name TEXT,
    total_questions INTEGER
);

CREATE TABLE QUESTION_TABLE (
    _id INTEGER PRIMARY KEY,
    server_cat_id INTEGER,
    question TEXT,
    option_a TEXT,
    option_b TEXT,
    option_c TEXT,
    option_d TEXT,
    ans TEXT,
    description TEXT
);

INSERT INTO CategoryTable (_id, category_id, subject, server_cat_id, category_name, total_questions) VALUES (1, 1, 'Aptitude', 101, 'Arithmetic', 5);
INSERT INTO CategoryTable (_id, category_id, subject, server_cat_id, category_name, total_questions) VALUES (2, 1, 'Aptitude', 102, 'Logical Reasoning', 5);
INSERT INTO CategoryTable (_id, category_id, subject, server_cat_id, category_name, total_questions) VALUES (3, 1, 'Aptitude', 103, 'Verbal Ability', 5);

-- 101 Arithmetic
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (1, 101, 'What is 15% of 240?', '32', '36', '38', '40', '(b)', '15% of 240 = 0.15 x 240 = 36.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (2, 101, 'A train covers 180 km in 3 hours. What is its average speed?', '50 km/h', '55 km/h', '60 km/h', '65 km/h', '(c)', 'Average speed = distance / time = 180 / 3 = 60 km/h.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (3, 101, 'If 6 pens cost Rs. 90, how much do 10 pens cost?', 'Rs. 150', 'Rs. 140', 'Rs. 160', 'Rs. 135', '(a)', 'One pen costs 90 / 6 = Rs. 15, so 10 pens cost 10 x 15 = Rs. 150.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (4, 101, 'What is the average of 12, 18, 20 and 30?', '18', '19', '21', '20', '(d)', 'The sum is 12 + 18 + 20 + 30 = 80, and 80 / 4 = 20.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (5, 101, 'What is the simple interest on Rs. 2000 at 5% per annum for 3 years?', 'Rs. 250', 'Rs. 300', 'Rs. 350', 'Rs. 400', '(b)', 'Simple interest = P x R x T / 100 = 2000 x 5 x 3 / 100 = Rs. 300.');

-- 102 Logical Reasoning
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (6, 102, 'Find the next number in the series: 2, 6, 12, 20, 30, ?', '36', '40', '44', '42', '(d)', 'The differences are 4, 6, 8, 10, so the next difference is 12 and 30 + 12 = 42.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (7, 102, 'Which one is the odd one out?', 'Apple', 'Mango', 'Carrot', 'Banana', '(c)', 'Apple, mango and banana are fruits; carrot is a vegetable.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (8, 102, 'All cats are animals. Tom is a cat. Which statement must be true?', 'Tom is an animal', 'All animals are cats', 'Tom is not an animal', 'Some animals are not cats', '(a)', 'Tom belongs to the group of cats, and every cat is an animal, so Tom is an animal. The other statements do not follow from the given facts.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (9, 102, 'Find the next letter in the series: A, C, E, G, ?', 'H', 'I', 'J', 'K', '(b)', 'Each letter skips one letter of the alphabet (A, C, E, G), so the next is I.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (10, 102, 'Ravi walks 5 km north, turns right and walks 3 km, then turns right again and walks 5 km. How far is he from his starting point?', '5 km', '8 km', '3 km', '13 km', '(c)', 'He goes 5 km north, 3 km east, then 5 km south, so the north and south legs cancel and he is 3 km east of the start.');

-- 103 Verbal Ability
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (11, 103, 'Choose the word closest in meaning to ABUNDANT.', 'Plentiful', 'Scarce', 'Tiny', 'Rare', '(a)', 'Abundant means existing in large quantities, which is the same as plentiful.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (12, 103, 'Choose the word opposite in meaning to ANCIENT.', 'Old', 'Antique', 'Modern', 'Aged', '(c)', 'Ancient means very old, so its opposite is modern; the other choices are similar in meaning to ancient.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (13, 103, 'Choose the correctly spelled word.', 'Recieve', 'Receve', 'Recive', 'Receive', '(d)', 'The correct spelling is receive, following the rule i before e except after c.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (14, 103, 'Fill in the blank: She has been living here ____ 2015.', 'for', 'since', 'from', 'by', '(b)', 'Since is used with a point in time (2015) in the present perfect continuous; for is used with a length of time.');
INSERT INTO QUESTION_TABLE (_id, server_cat_id, question, option_a, option_b, option_c, option_d, ans, description) VALUES (15, 103, 'Choose the one word for: a person who cannot be corrected or reformed.', 'Incorrigible', 'Invincible', 'Infallible', 'Illegible', '(a)', 'Incorrigible means unable to be corrected or reformed. Invincible means unbeatable, infallible means never wrong, and illegible means unreadable.');
